/*
 * Shows a swipeable page per employee from a list passed in the intent, opening at the passed
 * position. A header above the pager shows the current employee's name, avatar and label, with a
 * like icon. The icon's tag ("0" or "1") records the favourite state and decides whether a tap
 * adds or cancels a favourite. A successful reply flips that tag and its drawable in the handler.
 * Id and currentItem always follow the page on screen, and the favourite requests send that Id.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.adapter.GoldAdvertViewPagerAdapter;
import com.jalbeza.bean.EmployeesBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.imgCommon;
import com.jalbeza.widget.CircleImageView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 金牌月嫂详情界面
 */
public class GoldShowDetailActivity extends BaseActivity {
    private ImageView exit_img;
    private TextView context_text, name_text;
    private ViewPager VPAdvert;
    private ImageView imgHead;
    /**
     * Message code that makes the handler move the pager to currentItem.
     */
    private final int imgChange = 1001;
    /**
     * Shared by ScrollTask, which advances it, and the page listener, which resets it on each
     * selection.
     */
    private int currentItem = 0;
    private List<EmployeesBean> employeesBean;
    private Intent intent;
    private ImageView like_image, gold_image;
    /**
     * Success codes for the add and cancel favourite requests, routed back through the handler.
     */
    private final int add_Favourite_ok = 1003;
    private final int cancel_Favourite_ok = 1004;
    /**
     * Id of the employee on the current page, sent in both favourite requests.
     */
    private String Id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldshow_detail_nursing);
        handler = new Handler() {
            @SuppressLint("ShowToast")
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    /**
                     * 轮播广告滚动
                     */
                    case imgChange:
                        VPAdvert.setCurrentItem(currentItem);
                        break;
                    case add_Favourite_ok:
                        // The tag is updated together with the drawable because doClick reads the
                        // tag, not the image, to choose the next request.
                        like_image.setTag("1");
                        like_image.setBackgroundResource(R.drawable.liking);
                        mProgressDialog.dismiss();
                        break;
                    case cancel_Favourite_ok:
                        like_image.setTag("0");
                        like_image.setBackgroundResource(R.drawable.like);
                        mProgressDialog.dismiss();
                        break;
                    case ResultNo:
                        mProgressDialog.dismiss();
                        Toast.makeText(GoldShowDetailActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }

            ;
        };
        // The list must be read before findviewAll and adverAdapter, since both index into it.
        getIntentData();
        findviewAll();
        adverAdapter();
    }

    //接收Intent对象返回的数据
    private void getIntentData() {
        intent = getIntent();
        // findviewAll reads element 0, so this extra must hold a non-empty list.
        employeesBean = (List<EmployeesBean>) intent
                .getSerializableExtra("employeesBean");
    }

    //查找所有控件
    public void findviewAll() {
        VPAdvert = (ViewPager) findViewById(R.id.VPAdvert);
        imgHead = (CircleImageView) findViewById(R.id.imgHead);
        name_text = (TextView) findViewById(R.id.name_text);
        context_text = (TextView) findViewById(R.id.context_text);
        like_image = (ImageView) findViewById(R.id.like_image);
        gold_image = (ImageView) findViewById(R.id.gold_image);
        // A fav value other than "0" or "1" leaves both the tag and the background as they were.
        if (employeesBean.get(0).getFav().equals("0")) {
            like_image.setTag("0");
            like_image.setBackgroundResource(R.drawable.like);
        } else if (employeesBean.get(0).getFav().equals("1")) {
            like_image.setTag("1");
            like_image.setBackgroundResource(R.drawable.liking);
        }
        Id = employeesBean.get(0).getId();
        name_text.setText(employeesBean.get(0).getTitle());
        imgCommon.getImageLoader(employeesBean.get(0).getThumbnail(), imgHead, this, 0, 0, 0);
        // A null golden flag hides the badge and shows 护理师; any non-null value shows 金牌月嫂.
        if (employeesBean.get(0).getIs_golden_recommend() == null) {
            gold_image.setVisibility(View.GONE);
            context_text.setText("护理师");
        } else {
            context_text.setText("金牌月嫂");
        }
    }

    // 设置广告轮播适配器
    public void adverAdapter() {
        VPAdvert.setAdapter(new GoldAdvertViewPagerAdapter(this, employeesBean, this));
        VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());
        // The listener is set before this call, so for a position other than 0 the change fires
        // onPageSelected and the header switches to that employee. Position 0 keeps the header
        // that findviewAll filled from element 0.
        VPAdvert.setCurrentItem(intent.getIntExtra("position", 0));
    }

    //自动滚动广告
    private class ScrollTask implements Runnable {
        public void run() {
            // Wraps around to the first page; with 3 employees, 2 becomes 0.
            currentItem = (currentItem + 1) % employeesBean.size();
            // The page change goes through the handler so that setCurrentItem runs on the main
            // thread.
            handler.sendEmptyMessage(imgChange);
        }
    }

    //广告滚动监听事件
    private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem in step so that ScrollTask continues from a page the user swiped
            // to.
            currentItem = position;
            if (employeesBean.get(position).getFav().equals("0")) {
                like_image.setTag("0");
                like_image.setBackgroundResource(R.drawable.like);
            } else if (employeesBean.get(position).getFav().equals("1")) {
                like_image.setTag("1");
                like_image.setBackgroundResource(R.drawable.liking);
            }
            Id = employeesBean.get(position).getId();
            name_text.setText(employeesBean.get(position).getTitle());
            imgCommon.getImageLoader(employeesBean.get(position).getThumbnail(), imgHead, GoldShowDetailActivity.this, 0, 0, 0);
            if (employeesBean.get(position).getIs_golden_recommend() == null) {
                gold_image.setVisibility(View.GONE);
                context_text.setText("护理师");
            } else {
                context_text.setText("金牌月嫂");
            }
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.like_image:
                // If the tag is neither value, requestType keeps its previous value, yet the
                // request is still started.
                if (like_image.getTag().equals("0")) {
                    showTipMsg("添加收藏中.....");
                    requestType = "2";
                } else if (like_image.getTag().equals("1")) {
                    showTipMsg("取消收藏中.....");
                    requestType = "3";
                }
                startRequestUrl();
                break;
            case R.id.exit_img:
                finish();
                break;
        }

    }

    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // Both requests send the page's employee id plus the logged-in member's id and token from
        // the application's userBean.
        switch (requestType) {
            case "2":
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("employee_id", Id);
                builder.add("member_id", NursingApplication.getInstance().userBean.getId());
                builder.add("token", NursingApplication.getInstance().userBean.getToken());
                initData(Communication.UrlHead + "c=Member&a=addFavourite", builder, add_Favourite_ok,ResultNo);
                break;
            case "3":
                FormEncodingBuilder cancelBuilder = new FormEncodingBuilder();
                cancelBuilder.add("employee_id", Id);
                cancelBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
                cancelBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
                initData(Communication.UrlHead + "c=Member&a=cancelFavourite", cancelBuilder,cancel_Favourite_ok,ResultNo);
                break;
        }
    }
}
