/*
 * Shows exchange records as rows in the integral_detail_item layout. Each row gives a log entry's
 * title, its creation date, its order number and its score. Views are cached per row in a Zujian
 * tag so recycled rows only rebind text.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbeza.bean.LogBean;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    private List<LogBean> data;

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;


    public ExchangeRecordAdapter(Context context, List<LogBean> data) {
        this.context = context;
        // The context must be an Activity, or the cast throws.
        this.activity = (Activity) context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list yields no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Zujian zujian;
        // Only a freshly inflated row needs its views looked up; a recycled one reuses the holder
        // from its tag.
        if (convertView == null) {
            zujian = new Zujian();

            convertView = layoutInflater.inflate(R.layout.integral_detail_item, null);

            zujian.integral_tv = (TextView) convertView.findViewById(R.id.integral_tv);
            zujian.creat_time = (TextView) convertView.findViewById(R.id.creat_time);
            zujian.balance_tv = (TextView) convertView.findViewById(R.id.balance_tv);
            zujian.integral_detail_tv = (TextView) convertView.findViewById(R.id.integral_detail_tv);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }
        zujian.integral_tv.setText(data.get(position).getTitle());
        // The creation time is shown as a date only, using the yyyy-MM-dd pattern.
        zujian.creat_time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getCreate_time()));
        // This layout's balance slot shows the order number here, prefixed 订单编号：.
        zujian.balance_tv.setText("订单编号：" + data.get(position).getOrder_no());
        zujian.integral_detail_tv.setText(data.get(position).getScore());

        return convertView;
    }

    /**
     * Holds the four text views of one row.
     */
    public final class Zujian {
        public TextView integral_tv;
        public TextView creat_time;
        public TextView balance_tv;
        public TextView integral_detail_tv;
    }

}
