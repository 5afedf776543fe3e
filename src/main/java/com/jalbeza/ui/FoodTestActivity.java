/*
 * Lets the user pick one or more cooking tastes and builds a comma-separated list of their codes.
 * onCreate creates one ResBean per taste name, with the name's index as its id.
 * adapterProjectListHori inflates a checkbox for each bean. Checking or unchecking a box edits the
 * running list in SbTest. The save button trims the list into id_str, sets requestType "2" and
 * calls startRequestUrl.
 */
package com.jalbeza.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.bean.ResBean;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 月子餐味
 */
public class FoodTestActivity extends BaseActivity {
    public final int init_ok = 1001;
    public final int set_ok = 2001;
    public LinearLayout food_line;
    public TextView food_tv;
    /**
     * Fallback list that doClick reads when SbTest holds at most one character.
     */
    public StringBuffer Sb = new StringBuffer();
    /**
     * Comma-terminated codes in the order they were checked; for example, checking 粤菜 then 川菜
     * gives "1,7,".
     */
    public StringBuffer SbTest = new StringBuffer();
    public ImageView error_img;
    /**
     * The chosen list without its trailing comma, e.g. "1,7".
     */
    public String id_str;
    public  List<ResBean> resBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_nursing);
        String[] str = {"不限", "粤菜", "鲁菜", "淮扬菜", "上海本帮菜", "湖南菜", "赣菜", "川菜"};
        resBean = new ArrayList<ResBean>();
        for (int i = 0; i < str.length; i++) {
            // a taste's id is its code, the index of its name ("0" 不限 ... "7" 川菜)
            resBean.add(new ResBean());
            resBean.get(i).setId(String.valueOf(i));
            resBean.get(i).setFood(str[i]);
        }
        findViewAll();
        adapterProjectListHori();
    }

    public void findViewAll() {
        setTitle("月子餐味");
        food_line = (LinearLayout) findViewById(R.id.food_line);
        food_tv = (TextView) findViewById(R.id.food_tv);
        food_tv.setText("月子餐为多选，请选择一个或多个并保存");
    }

    /**
     * 风格多选
     */
    private void adapterProjectListHori() {
        // Clears old rows so that re-running doesn't add a second set of checkboxes.
        food_line.removeAllViews();
        if (null == resBean) {
            return;
        }
        // The loop variable is final so each listener captures its own taste.
        for (final ResBean ResBeans : resBean) {
            View converView = View.inflate(this, R.layout.food_itemte, null);
            CheckBox concernbtn = (CheckBox) converView.findViewById(R.id.labelBtn);
            concernbtn.setText(ResBeans.getFood());
            concernbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        SbTest.append(Integer.parseInt(ResBeans.getId()) + ",");
                    } else {
                        // an unchecked taste leaves the ids to save
                        String code = Integer.parseInt(ResBeans.getId()) + ",";
                        // The leading comma makes only whole codes match, and the one-character
                        // shift makes the index line up with SbTest. For example, removing 7 from
                        // "1,7,": ",1,7," finds ",7," at 2, and delete(2,4) leaves "1,".
                        int at = ("," + SbTest).indexOf("," + code);
                        SbTest.delete(at, at + code.length());
                    }
                }
            });
            food_line.addView(converView);
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.food_set_btn:
                // A single choice such as "3," already has length 2, so any selection passes; the
                // substring then drops the final comma.
                if(SbTest != null && SbTest.length() > 1 ){
                    id_str = SbTest.toString().substring(0, SbTest.toString().length() - 1);
                    showTipMsg("加载中·····");
                    // In this class, startRequestUrl's switch has no cases, so only the base call
                    // runs.
                    requestType = "2";
                    startRequestUrl();
                }else if(Sb.toString().length() >1){
                    id_str = Sb.toString().substring(0, Sb.toString().length() - 1);
                    showTipMsg("加载中·····");
                    requestType = "2";
                    startRequestUrl();
                }
                break;
        }
    }

    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // No case is listed, so every requestType ends after the base call.
        switch (requestType) {

        }
    }
}
