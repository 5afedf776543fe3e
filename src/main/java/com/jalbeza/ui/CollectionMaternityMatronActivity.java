/*
 * Shows the signed-in member's favourited employees, loaded page by page from the
 * "c=Member&a=favourite" endpoint. onCreate installs a Handler, looks up the views in findAllView,
 * then starts the first-page request. startRequestUrl passes initData the form plus a pair of
 * message codes, and the Handler's switch on those codes decides whether to build the adapter,
 * append a page or show the empty background. The adapter and its click and footer-refresh
 * listeners are attached only after the first successful page. Each footer refresh raises page and
 * requests the next one, with the views, the bean list and the page counter shared by all these
 * callbacks.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbeza.adapter.MaternityMatronListAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 详情:关注月嫂
 */
public class CollectionMaternityMatronActivity extends BaseActivity
{
    private RelativeLayout RlBj; //背景
    private AutoRefreshListView maternityMatronList; //月嫂的ListView
    /**
     * Message codes for handler. ResultNo and MoreResultNo are the failure codes paired with the
     * first-page and next-page requests in startRequestUrl.
     */
    private final int init_ok = 1001; //正常数据
    private final int more_ok = 1002; //更多数据
    private final int refresh_ok = 1003; //刷新数据


    private RadioGroup RGSort; //价格排序(也是选择控件的外层)

    /**
     * Stays null until the first init_ok message assigns it; later pages are appended to this same
     * list rather than replacing it.
     */
    private List<CommonBean> commonBeans;
    private MaternityMatronListAdapter maternityMatronListAdapter;

    /**
     * Sent as the "p" form field: the first request sends 0, and each footer refresh adds one
     * before requesting, so the second page asks for p=1.
     */
    private int page = 0; //ListView的加载页

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maternity_matron_list);
        showTipMsg("数据加载中.....");

        // Built before findAllView and the first request; every branch reads the response from
        // baseBean and switches on the code that startRequestUrl handed to initData.
        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg)
            {
                switch (msg.what)
                {
                    case init_ok:
                        RlBj.setVisibility(View.GONE);
                        maternityMatronList.setVisibility(View.VISIBLE);
                        // The first page replaces the list reference, and adapterMaternityMatron
                        // then builds the adapter around it, attaches the listeners and dismisses
                        // the progress dialog.
                        commonBeans = baseBean.getData().getEmployee_list();

                        adapterMaternityMatron();
                        break;
                    case more_ok:
                        // Later pages are appended in place, the adapter is notified, and the
                        // footer loader is told the load succeeded.
                        commonBeans.addAll(baseBean.getData().getEmployee_list());
                        maternityMatronListAdapter.notifyDataSetChanged();
                        maternityMatronList.onRefreshFinished(true);
                        break;
                    case refresh_ok:
                        mProgressDialog.dismiss();
                        commonBeans.clear();
                        commonBeans.addAll(baseBean.getData().getMas());
                        maternityMatronListAdapter.notifyDataSetChanged();
                        maternityMatronList.onRefreshFinished(true);
                        break;
                    case ResultNo:
                        mProgressDialog.dismiss();
                        // The adapter exists only after a successful first page, which is also
                        // when commonBeans is set, so this check keeps clear() off a null list
                        // when the first load fails.
                        if(maternityMatronListAdapter != null){
                            commonBeans.clear();
                            maternityMatronListAdapter.notifyDataSetChanged();
                        }
                        RlBj.setVisibility(View.VISIBLE);
                        maternityMatronList.setVisibility(View.GONE);
                        Toast.makeText(CollectionMaternityMatronActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                    case MoreResultNo:
                        // Passing false closes the footer loading state for a failed next-page
                        // request.
                        maternityMatronList.onRefreshFinished(false);
                        Toast.makeText(CollectionMaternityMatronActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }

        };

        // Views must be looked up before the request starts, because the handler branches use RlBj
        // and maternityMatronList.
        findAllView();

        // Type "1" selects the first-page request with the init_ok and ResultNo codes.
        requestType = "1";
        startRequestUrl();

    }

    /**
     * 详情:月嫂的适配器
     */
    private void adapterMaternityMatron()
    {
        maternityMatronListAdapter = new MaternityMatronListAdapter(CollectionMaternityMatronActivity.this, commonBeans);
        maternityMatronList.setAdapter(maternityMatronListAdapter);
        maternityMatronList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Tap positions are offset by one from list indices, so tapping position 1 opens
                // commonBeans.get(0); that employee id goes to the detail screen with IsNext set
                // to false.
                String Id = commonBeans.get(i-1).getEmployee_id();
                Intent intent = new Intent();
                intent.setClass(CollectionMaternityMatronActivity.this,MaternityMatronDetailActivityTest.class);
                intent.putExtra("Id",Id);
                intent.putExtra("IsNext",false);
                startActivity(intent);
            }
        });
        maternityMatronList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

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
        mProgressDialog.dismiss();
    }

    /**
     * 详情:查找所有控件
     */
    private void findAllView()
    {
        setTitle("收藏月嫂列表");
        RlBj = (RelativeLayout)findViewById(R.id.RlBj);

        RGSort = (RadioGroup)findViewById(R.id.RGSort);
        // The sort control is part of the shared layout but is hidden on this screen.
        RGSort.setVisibility(View.GONE);

        maternityMatronList = (AutoRefreshListView)findViewById(R.id.maternityMatronList);
        maternityMatronList.setIsFooterVisible(true); //显示加载更多
    }

    /**
     * 详情:点击事件
     * @param view
     */
    public void doClick(View view)
    {
        view.getId();
    }

    /**
     * 详情:网络请求
     */
    @Override
    public void startRequestUrl()
    {
        super.startRequestUrl();
        // Both cases post the same member_id, token and p fields to the same endpoint and differ
        // only in the success and failure codes; any other requestType sends nothing.
        switch (requestType){
            case "1":
                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                formEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                formEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                formEncodingBuilder.add("p",page+"");
                initData(Communication.UrlHead + "c=Member&a=favourite",formEncodingBuilder,init_ok,ResultNo);
                break;
            case "2":
                FormEncodingBuilder moreFormEncodingBuilder = new FormEncodingBuilder();
                moreFormEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                moreFormEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                moreFormEncodingBuilder.add("p",page+"");
                initData(Communication.UrlHead + "c=Member&a=favourite",moreFormEncodingBuilder,more_ok,MoreResultNo);
                break;
        }
    }

}
