/*
 * Shows the guide pages as a swipeable ViewPager of four drawables supplied through StartAdapter.
 * startUi ends the screen with RESULT_OK.
 */
package com.jalbeza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalbeza.adapter.StartAdapter;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class StartActivity extends Activity {
    private ViewPager startImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_activity);

        adapterViewPager();
    }

    /**
     * 处理ViewPager图片轮播
     */
    private void adapterViewPager() {

        startImg = (ViewPager) findViewById(R.id.startImg);

        // The list order is the page order, so start1 is the first page shown.
        List<Integer> startList = new ArrayList<Integer>();
        startList.add(R.drawable.start1);
        startList.add(R.drawable.start2);
        startList.add(R.drawable.start3);
        startList.add(R.drawable.start4);

        startImg.setAdapter(new StartAdapter(this, startList));

        startImg.setOnPageChangeListener(new AdvertPageChangeListener());
    }

    /**
     * Every callback is empty, so changing pages triggers nothing.
     */
    private class AdvertPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

    }

    // 进入程序
    public void startUi(){
        // RESULT_OK lets a caller that started this screen for a result tell that the user
        // finished the guide.
        setResult(RESULT_OK);
        finish();
    }
}
