/*
 * Shows the member's exchange history as a list that loads another page when the footer is
 * reached. onCreate installs the handler, finds the list and sends the first request.
 * startRequestUrl posts member id, token and page as form fields, and tags the reply as either a
 * first load or a footer load. The handler builds the adapter on the first success, refills the
 * same list on a later first-page reply, and appends to it on a footer reply.
 */
package com.jalbeza.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalbeza.adapter.ExchangeRecordAdapter;
import com.jalbeza.bean.LogBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 兑换记录
 *
 */
public class Exchange_RecordActivity extends BaseActivity {

    /** 兑换记录列表 */
    private AutoRefreshListView integraal_detail_list;
    /**
     * Built once on the first successful reply; LogBeans still being null is what marks that first
     * reply.
     */
    private ExchangeRecordAdapter integralAdapter;
    /**
     * The adapter holds this list, so updates happen in place and are followed by
     * notifyDataSetChanged.
     */
    private List<LogBean> LogBeans;
    private final int init_ok = 1001;
    /**
     * Zero-based page number sent as p; only footer loads advance it.
     */
    private int page = 0;
    private final int more_ok = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_record);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Later first-page replies reuse the list object the adapter holds instead of
                    // taking the new reply list.
                    case init_ok:
                        if (LogBeans != null) {
                            LogBeans.clear();
                            LogBeans.addAll(baseBean.getData().getLogs());
                            integralAdapter.notifyDataSetChanged();
                            integraal_detail_list.onRefreshFinished(true);
                        } else {
                            LogBeans = baseBean.getData().getLogs();
                            adapterIntegral();
                        }

                        integraal_detail_list.onRefreshFinished(false);
                        mProgressDialog.dismiss();
                        break;
                    // Footer reply: the next page's records are appended after the rows already
                    // shown.
                    case more_ok:
                        mProgressDialog.dismiss();
                        LogBeans.addAll(baseBean.getData().getLogs());
                        integralAdapter.notifyDataSetChanged();
                        integraal_detail_list.onRefreshFinished(true);
                        break;
                    // A first-page failure only dismisses the dialog and redraws; existing rows
                    // stay and no message is shown.
                    case ResultNo:
                        mProgressDialog.dismiss();
                        if (integralAdapter != null)
                            integralAdapter.notifyDataSetChanged();
                        break;
                    // A footer failure reports that there is no more data and leaves the shown
                    // rows as they were.
                    case MoreResultNo:
                        mProgressDialog.dismiss();
                        integraal_detail_list.onRefreshFinished(false);
                        Toast.makeText(Exchange_RecordActivity.this, "无更多数据",
                                Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The dialog is shown before the request so that every handler branch can dismiss it.
        showTipMsg("加载中·····");
        findAllView();
        requestType = "1";
        startRequestUrl();
    }

    private void findAllView() {
        setTitle("兑换记录");
        integraal_detail_list = (AutoRefreshListView) findViewById(R.id.integraal_detail_list);
        integraal_detail_list.setIsFooterVisible(true);
    }

    private void adapterIntegral() {
        integralAdapter = new ExchangeRecordAdapter(Exchange_RecordActivity.this,
                LogBeans);
        integraal_detail_list.setAdapter(integralAdapter);
        integraal_detail_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

            @Override
            public void toHeadRefresh() {
            }

            @Override
            public void toFooterRefresh() {
                // Type "2" routes the reply to more_ok or MoreResultNo. The page number advances before
                // sending.
                requestType = "2";
                page++;
                startRequestUrl();
            }
        });
    }

    @Override
    public void startRequestUrl() {
        // The base implementation runs first, before either request is built.
        super.startRequestUrl();
        // Both types post identical fields and differ only in their handler codes. For example,
        // the first footer load raises page from 0 to 1, so p=1 is posted.
        switch (requestType) {
            case "1":
                FormEncodingBuilder formBuilder = new FormEncodingBuilder();
                // Member id and token come from the application's logged-in user, and the page
                // number is sent as text.
                formBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                formBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                formBuilder.add("p", page + "");
                initData(Communication.UrlHead + "c=member&a=convertHistory", formBuilder,
                        init_ok, ResultNo);


                break;
            case "2":
                formBuilder = new FormEncodingBuilder();
                formBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                formBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                formBuilder.add("p", page + "");
                initData(Communication.UrlHead + "c=member&a=convertHistory", formBuilder,
                        more_ok, MoreResultNo);
                break;
        }

    }
}
