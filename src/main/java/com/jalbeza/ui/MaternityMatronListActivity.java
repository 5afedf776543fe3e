/*
 * Loads a paged list from the "c=Ma&a=mas" endpoint, filtered by the age, region and star types
 * the intent supplies and ordered by the field the user picks. onCreate reads the intent, finds
 * the views and starts the first request. Replies come back through handler as message codes: the
 * first init_ok builds the adapter, while later ones and more_ok refill or extend the same
 * commonBeans list. Tapping a row opens a detail screen with the same filters and beans. When that
 * screen returns result_ok, this one passes result_ok up and closes.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.MaternityMatronListAdapter;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class MaternityMatronListActivity extends BaseActivity {
    private AutoRefreshListView maternityMatronList;
    /**
     * Stays null until the first init_ok reply. After that the adapter holds this same list
     * object, so later loads clear and refill it rather than reassign it.
     */
    private List<CommonBean> commonBeans;
    private MaternityMatronListAdapter maternityMatronListAdapter;
    private final int init_ok = 1001;
    private final int more_ok = 1002;
    private RadioButton age;
    private RadioButton star;
    private RadioButton server_times;
    /**
     * These "0" values are overwritten in getIntentData by the intent's extras before the first
     * request is sent.
     */
    private String ageType = "0";
    private String regionType = "0";
    private String starType = "0";
    /**
     * Never sent in a request here; it is only forwarded to the detail screen.
     */
    private String request;
    /**
     * Page index sent as "p". It is raised before a pull-up and lowered again on MoreResultNo.
     */
    private int page = 0;
    /**
     * order and sort are the list options sent with the request, and sort is always desc.
     */
    private String order = "age";
    private String sort = "desc";
    /**
     * startTime and the two beans are not part of any request. They are only carried through to
     * the detail screen.
     */
    private String startTime;
    private DiscountBean discountBean;
    private AddressBean addressBean;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maternity_matron_list);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case init_ok:
                        mProgressDialog.dismiss();
                        // The adapter is built only once. A later init_ok, such as after a sort
                        // change, refills the existing list instead.
                        if (maternityMatronListAdapter == null) {
                            commonBeans = baseBean.getData().getMas();
                            adapterMaternityMatron();
                        } else {
                            commonBeans.clear();
                            commonBeans.addAll(baseBean.getData().getMas());
                            maternityMatronListAdapter.notifyDataSetChanged();
                            maternityMatronList.onRefreshFinished(true);
                        }
                        break;
                    case more_ok:
                        // Unlike the other cases this one does not dismiss the progress dialog,
                        // because a pull-up never calls showTipMsg.
                        commonBeans.addAll(baseBean.getData().getMas());
                        maternityMatronListAdapter.notifyDataSetChanged();
                        maternityMatronList.onRefreshFinished(true);
                        break;
                    case ResultNo:
                        mProgressDialog.dismiss();
                        // Guards the first load, when no adapter or list exists yet.
                        if (maternityMatronListAdapter != null) {
                            commonBeans.clear();
                            maternityMatronListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(MaternityMatronListActivity.this, baseBean
                                .getData().getErrMsg(), Toast.LENGTH_LONG)
                                .show();
                        break;
                    case MoreResultNo:
                        // the page asked for did not come: the next pull asks for it again
                        page--;
                        maternityMatronList.onRefreshFinished(false);
                        Toast.makeText(MaternityMatronListActivity.this, "无更多数据",
                                Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        showTipMsg("数据加载中.....");
        // The intent is read and the views are found before the first request, so the URL carries
        // the filters and the list view is set when the reply is handled.
        getIntentData();
        findAllView();
        requestType = "1";
        startRequestUrl();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        startTime = intent.getStringExtra("startTime");
        ageType = intent.getStringExtra("ageType");
        regionType = intent.getStringExtra("regionType");
        starType = intent.getStringExtra("starType");
        request = intent.getStringExtra("request");
        discountBean = (DiscountBean) intent.getSerializableExtra("discountBean");
        addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
    }

    private void adapterMaternityMatron() {
        maternityMatronListAdapter = new MaternityMatronListAdapter(this, commonBeans);
        maternityMatronList.setAdapter(maternityMatronListAdapter);
        maternityMatronList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions are shifted by one, so the row at position 1 maps to commonBeans index
                // 0.
                String Id = commonBeans.get(position - 1).getId();
                Intent intent = new Intent();
                // Opens the detail screen by action string and forwards all the filters plus
                // IsNext true. The two beans go in a Bundle as serializable extras.
                intent.setAction(".MaternityMatronDetailActivity");
                intent.putExtra("startTime", startTime);
                intent.putExtra("ageType", ageType);
                intent.putExtra("regionType", regionType);
                intent.putExtra("starType", starType);
                intent.putExtra("request", request);
                intent.putExtra("Id", Id);
                intent.putExtra("IsNext", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressBean", addressBean);
                bundle.putSerializable("discountBean", discountBean);
                intent.putExtras(bundle);
                // Struts.base_next is the request code that onActivityResult matches when the
                // detail screen returns.
                startActivityForResult(intent, Struts.base_next);
            }
        });
        maternityMatronList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

            @Override
            public void toHeadRefresh() {
            }

            @Override
            public void toFooterRefresh() {
                // After a page-0 load, a pull asks for p=1.
                page++;
                requestType = "2";
                startRequestUrl();
            }
        });
        mProgressDialog.dismiss();
    }

    private void findAllView() {
        this.setTitle("月嫂列表");
        age = (RadioButton) findViewById(R.id.age);
        star = (RadioButton) findViewById(R.id.star);
        server_times = (RadioButton) findViewById(R.id.server_times);
        maternityMatronList = (AutoRefreshListView) findViewById(R.id.maternityMatronList);
        maternityMatronList.setIsFooterVisible(true);

    }

    /**
     * Each sort button sets order to "age", "glass" or "server_times", resets to page 0 and
     * reloads with requestType "1". Once the adapter exists, that reload takes the refill branch
     * of init_ok.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.age:
                showTipMsg("数据加载中.....");
                order = "age";
                page = 0;
                requestType = "1";
                startRequestUrl();
                break;
            case R.id.star:
                showTipMsg("数据加载中.....");
                order = "glass";
                page = 0;
                requestType = "1";
                startRequestUrl();
                break;
            case R.id.server_times:
                showTipMsg("数据加载中.....");
                order = "server_times";
                page = 0;
                requestType = "1";
                startRequestUrl();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Struts.base_next:
                // Only result_ok closes this screen, and it passes the same code up to whatever
                // opened it. Any other result leaves the list open.
                if (resultCode == Struts.result_ok) {
                    setResult(Struts.result_ok);
                    finish();
                }
                break;
        }
    }

    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        String Url;
        // The filters read from the intent are sent with the list options, and travel on to the
        // detail screen.
        switch (requestType) {
            // Both branches build the same URL. "1" reports through init_ok and ResultNo, and "2"
            // through more_ok and MoreResultNo.
            case "1":
                Url = Communication.UrlHead + "c=Ma&a=mas";
                Url += "&member_id=" + NursingApplication.getInstance().userBean.getId();
                Url += "&p=" + page;
                Url += "&order=" + order;
                Url += "&sort=" + sort;
                Url += "&ageType=" + ageType + "&regionType=" + regionType + "&starType=" + starType;
                // Every parameter travels in the query string, and no form body is sent.
                initData(Url, init_ok, ResultNo);
                break;
            case "2":
                Url = Communication.UrlHead + "c=Ma&a=mas";
                Url += "&member_id=" + NursingApplication.getInstance().userBean.getId();
                Url += "&p=" + page;
                Url += "&order=" + order;
                Url += "&sort=" + sort;
                Url += "&ageType=" + ageType + "&regionType=" + regionType + "&starType=" + starType;
                initData(Url, more_ok, MoreResultNo);
                break;
        }

    }
}
