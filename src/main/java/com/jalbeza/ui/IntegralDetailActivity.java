/*
 * Shows a member's points history as a paged list that can be filtered to income, expenditure or
 * all. A filter choice, either the intent's status_id at start or a radio tap in doClick, resets
 * page to 0, sets status and requestType, and calls startRequestUrl. startRequestUrl posts member
 * id, token, page and status to the scoreHistory endpoint, and the result comes back to handler as
 * a message code. Each init_ok reply replaces LogBeans and builds a new adapter along with its
 * pull listener. After that, pull-down and pull-up send the same request with requestType "3" or
 * "2", and the handler changes LogBeans in place.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.IntegralAdapter;
import com.jalbeza.bean.LogBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 积分页面
 */
public class IntegralDetailActivity extends BaseActivity {
    private AutoRefreshListView integraal_detail_list;
    private RadioButton integral_income;
    private RadioButton integral_all;
    private RadioButton integral_expend;
    private IntegralAdapter integralAdapter;

    /**
     * Null until the first init_ok reply. The more_ok and refresh_ok cases need it set, and they
     * can only follow a load because their listener is installed in adapterIntegral.
     */
    private List<LogBean> LogBeans;
    /**
     * Message codes used in the handler switch. They are constant fields, so two equal case labels
     * would not compile.
     */
    private final int init_ok = 1001;
    private final int refresh_ok = 1003;
    /**
     * Page index sent as "p". It starts at 0, and toFooterRefresh raises it before each pull-up
     * request.
     */
    private int page = 0;
    private final int more_ok = 1002;
    private String status;  //1：收入 0： 全部 2：支出
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_detail);
        intent = getIntent();
        // Results arrive as message codes. init_ok and ResultNo answer a requestType "1" call, and
        // more_ok and MoreResultNo answer a requestType "2" call. Every case reads the shared baseBean
        // field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case init_ok:
                        mProgressDialog.dismiss();
                        // The list reference is swapped and the adapter rebuilt, so switching
                        // filters never mixes rows from the old filter.
                        LogBeans = baseBean.getData().getLogs();
                        adapterIntegral();
                        break;
                    case more_ok:
                        mProgressDialog.dismiss();
                        // Appends the next page's rows to the end of the list the adapter already
                        // holds.
                        LogBeans.addAll(baseBean.getData().getLogs());
                        integralAdapter.notifyDataSetChanged();
                        integraal_detail_list.onRefreshFinished(true);
                        break;
                    case refresh_ok:
                        mProgressDialog.dismiss();
                        // Clearing and refilling the same list object, instead of reassigning it,
                        // keeps the adapter pointing at the list it was built with.
                        LogBeans.clear();
                        LogBeans.addAll(baseBean.getData().getLogs());
                        integralAdapter.notifyDataSetChanged();
                        integraal_detail_list.onRefreshFinished(true);
                        break;
                    case ResultNo:
                        mProgressDialog.dismiss();
                        // A failure can arrive on the first load before any adapter exists, so the
                        // list is only cleared once one does. The toast is shown either way.
                        if (integralAdapter != null) {
                            LogBeans.clear();
                            integralAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(IntegralDetailActivity.this, baseBean
                                .getData().getErrMsg(), Toast.LENGTH_LONG)
                                .show();
                        break;
                    case MoreResultNo:
                        // page keeps the value toFooterRefresh gave it.
                        integraal_detail_list.onRefreshFinished(false);
                        Toast.makeText(IntegralDetailActivity.this, "无更多数据",
                                Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        showTipMsg("数据加载中.....");

        findAllView();
        String status_id = intent.getStringExtra("status_id");
        //全部:0,收入:1,支出:2
        checked(status_id);
    }


    /**
     * Maps status_id to a radio button and a status value, then loads page 0. For example "1"
     * selects income with status "1", "2" selects expenditure, and any other string such as "5"
     * selects all with status "0".
     */
    public  void checked(String status_id){
        if(status_id.equals("1")){
            integral_income.setChecked(true);
            showTipMsg("数据加载中.....");
            page = 0;
            status = "1";
            requestType = "1";
            startRequestUrl();
        }else if(status_id.equals("2")){
            integral_expend.setChecked(true);
            showTipMsg("数据加载中.....");
            page = 0;
            status = "2";
            requestType = "1";
            startRequestUrl();
        }else{

            integral_all.setChecked(true);
            showTipMsg("数据加载中.....");
            page = 0;
            status = "0";
            requestType = "1";
            startRequestUrl();
        }
    }
    private void findAllView() {
        integraal_detail_list = (AutoRefreshListView) findViewById(R.id.integraal_detail_list);
        integral_income = (RadioButton) findViewById(R.id.integral_income);
        integral_all = (RadioButton) findViewById(R.id.integral_all);
        integral_expend = (RadioButton) findViewById(R.id.integral_expend);
    }

    /**
     * Called on each init_ok. It binds LogBeans and sets the listener whose head and foot pulls
     * drive refresh_ok and more_ok.
     */
    private void adapterIntegral() {
        integralAdapter = new IntegralAdapter(this, LogBeans);
        integraal_detail_list.setAdapter(integralAdapter);
        integraal_detail_list.setIsFooterVisible(true);
        integraal_detail_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

            @Override
            public void toHeadRefresh() {
                // A pull-down restarts at page 0 with requestType "3", so its reply replaces the
                // rows through refresh_ok.
                page = 0;
                requestType = "3";
                startRequestUrl();
            }

            @Override
            public void toFooterRefresh() {
                // Incremented before the request, so the first pull-up after a page-0 load asks
                // for p=1.
                page++;
                requestType = "2";
                startRequestUrl();
            }
        });
    }

    /**
     * RlNextBtn closes the screen, and each radio id repeats the steps of checked() for its
     * status.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.RlNextBtn:
                finish();
                break;
            case R.id.integral_income:
                showTipMsg("数据加载中.....");
                page = 0;
                status = "1";
                requestType = "1";
                startRequestUrl();
                break;
            case R.id.integral_all:
                showTipMsg("数据加载中.....");
                page = 0;
                status = "0";
                requestType = "1";
                startRequestUrl();
                break;
            case R.id.integral_expend:
                showTipMsg("数据加载中.....");
                page = 0;
                status = "2";
                requestType = "1";
                startRequestUrl();
                break;
        }
    }

    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // The request types post the same fields. They differ only in which message codes report
        // the result ("3" is the pull-down refresh).
        switch (requestType) {
            case "1":
            case "3":
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("member_id", NursingApplication.getInstance().userBean.getId());
                builder.add("token", NursingApplication.getInstance().userBean.getToken());
                builder.add("p",page+"");
                builder.add("type",status);
                // Both "1" and "3" report failure through ResultNo, so a failed pull-down also
                // clears the list and shows the error.
                initData(Communication.UrlHead + "c=member&a=scoreHistory", builder, requestType.equals("3") ? refresh_ok : init_ok, ResultNo);
                break;
            case "2":
                FormEncodingBuilder builders = new FormEncodingBuilder();
                builders.add("member_id", NursingApplication.getInstance().userBean.getId());
                builders.add("token", NursingApplication.getInstance().userBean.getToken());
                builders.add("p",page+"");
                builders.add("type",status);
                // A failed page reports through MoreResultNo, which keeps the rows already shown
                // and only ends the pull.
                initData(Communication.UrlHead + "c=member&a=scoreHistory", builders, more_ok, MoreResultNo);
                break;
        }
    }


}
