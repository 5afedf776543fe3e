/*
 * Shows the member's favourited service items, fetched page by page from the
 * "c=Member&a=serFavList" endpoint, and opens a matching detail screen when one is tapped.
 * onCreate installs a Handler, finds the views and starts the first-page request. startRequestUrl
 * hands initData the form together with a success and a failure message code, and the Handler's
 * switch on those codes builds the list, appends pages or shows the empty background. The adapter
 * and its listeners exist only after the first successful load, and each footer refresh raises
 * page and requests the next page. The item click picks the detail activity from each bean's
 * is_ma_item value.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbeza.adapter.Postpartum_CareAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.strCommon;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class ConcernProjectActivity extends BaseActivity {

    /**
     * Message codes for handler. ResultNo and MoreResultNo are the failure codes paired with the
     * first-page and next-page requests in startRequestUrl.
     */
    private final int init_ok = 1001; //正常数据
    private final int more_ok = 1002; //更多数据
    private final int refresh_ok = 1003; //刷新数据

    private AutoRefreshListView listView = null;
    private RadioGroup RGBtn;
    private RelativeLayout RlBj;

    private String sort = "id"; //排序字段,默认ID
    private String fx = "desc"; //默认降序
    /**
     * Sent as "p": 0 on the first request, then incremented before each footer request, so the
     * first scroll to the bottom asks for p=1.
     */
    private int page = 0; //ListView的加载页

    private Postpartum_CareAdapter postpartum_CareAdapter;

    /**
     * Null until init_ok assigns the first page; later pages are appended to the same list.
     */
    private List<CommonBean> commonBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpartum_care_main);
        // Set up before the first request is started; each branch reads the response from baseBean
        // and switches on the codes given to initData in startRequestUrl.
        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case init_ok:
                        mProgressDialog.dismiss();
                        RlBj.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The first page replaces the list reference, then adapterPostpartum
                        // creates the adapter and listeners around it.
                        commonBeans = baseBean.getData().getService_favorite();
                        adapterPostpartum();
                        break;

                    case more_ok:
                        // Later pages are appended in place and the adapter is notified before the
                        // footer loader is closed with success.
                        commonBeans.addAll(baseBean.getData().getService_favorite());

                        postpartum_CareAdapter.notifyDataSetChanged();
                        listView.onRefreshFinished(true);
                        break;
                    case refresh_ok:
                        mProgressDialog.dismiss();
                        commonBeans.clear();
                        commonBeans.addAll(baseBean.getData().getService_favorite());
                        postpartum_CareAdapter.notifyDataSetChanged();
                        listView.onRefreshFinished(true);
                        break;
                    case ResultNo:
                        mProgressDialog.dismiss();
                        // The adapter and commonBeans are set only after a successful first page,
                        // so this check avoids clearing a null list when the first load fails.
                        if (postpartum_CareAdapter != null) {
                            commonBeans.clear();
                            postpartum_CareAdapter.notifyDataSetChanged();
                        }
                        RlBj.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        Toast.makeText(ConcernProjectActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                    case MoreResultNo:
                        // Passing false closes the footer loading state for a failed next-page
                        // request.
                        listView.onRefreshFinished(false);
                        Toast.makeText(ConcernProjectActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }

        };

        showTipMsg("数据加载中.....");

        // Views are looked up before the request starts because the handler branches use RlBj and
        // listView.
        findAllView();
        // Type "1" selects the first-page request and its init_ok and ResultNo codes.
        requestType = "1";
        startRequestUrl();

    }

    /**
     * 详情:适配器
     */
    private void adapterPostpartum() {
        postpartum_CareAdapter = new Postpartum_CareAdapter(ConcernProjectActivity.this, commonBeans);
        listView.setAdapter(postpartum_CareAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tap position i maps to commonBeans index i-1, so position 1 is the first bean;
                // when strCommon.isEmpty reports is_ma_item empty, or its value is not "0", "1" or
                // "2", nothing opens.
                if(commonBeans != null && commonBeans.get(i-1) != null && !strCommon.isEmpty(commonBeans.get(i-1).getIs_ma_item())){
                    // "0" opens the postpartum care detail with the service id under the key "Id",
                    // IsRest true, and request code 3100.
                    if(commonBeans.get(i-1).getIs_ma_item().equals("0")){
                        Intent intent = new Intent(ConcernProjectActivity.this, Postpartum_Care_DetailActivity.class);
                        intent.putExtra("Id", commonBeans.get(i - 1).getService_id());
                        intent.putExtra("IsRest",true);
                        startActivityForResult(intent, 3100);
                    }else if(commonBeans.get(i-1).getIs_ma_item().equals("1")){
                        Intent intent = new Intent(ConcernProjectActivity.this,NurseryPackage_DetailActivity.class);
                        intent.putExtra("title",commonBeans.get(i-1).getTitle());
                        intent.putExtra("id",commonBeans.get(i-1).getService_id());
                        startActivityForResult(intent, 3200);
                    }else if(commonBeans.get(i-1).getIs_ma_item().equals("2")){
                        Intent intent = new Intent(ConcernProjectActivity.this,Nursery_Tec_DetailActivity.class);
                        intent.putExtra("title",commonBeans.get(i-1).getTitle());
                        intent.putExtra("id",commonBeans.get(i-1).getId());
                        intent.putExtra("IsRest",true);
                        startActivityForResult(intent, 3200);
                    }
                }
            }

        });

        listView.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
            @Override
            public void toHeadRefresh() {
            }

            @Override
            public void toFooterRefresh() {
                // With page at 0 after the first load, this sends p=1 using the more_ok and
                // MoreResultNo codes.
                page += 1;
                requestType = "2";
                startRequestUrl();
            }
        });
    }

    /**
     * 详情:查找所有控件
     */
    private void findAllView() {
        setTitle("关注项目列表");

        RGBtn = (RadioGroup) findViewById(R.id.RGBtn);
        RlBj = (RelativeLayout) findViewById(R.id.RlBj);
        listView = (AutoRefreshListView) findViewById(R.id.postpartum_care_list);
        listView.setIsFooterVisible(true);
        // The button group is part of this layout but is hidden on this screen.
        RGBtn.setVisibility(View.GONE);
    }

    /**
     * 详情:点击事件
     *
     * @param view
     */
    public void doClick(View view) {
        view.getId();
    }

    /**
     * 详情:网络请求
     */
    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // Both cases post identical member_id, token and p fields to the same endpoint and differ
        // only in the message codes; any other requestType sends nothing.
        switch (requestType) {
            case "1":
                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                formEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                formEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                formEncodingBuilder.add("p", page + "");
                initData(Communication.UrlHead + "c=Member&a=serFavList", formEncodingBuilder, init_ok, ResultNo);
                break;
            case "2":
                FormEncodingBuilder moreFormEncodingBuilder = new FormEncodingBuilder();
                moreFormEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                moreFormEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                moreFormEncodingBuilder.add("p", page + "");
                initData(Communication.UrlHead + "c=Member&a=serFavList", moreFormEncodingBuilder, more_ok, MoreResultNo);
                break;
        }
    }

}
