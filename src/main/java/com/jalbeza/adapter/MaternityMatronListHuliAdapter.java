/*
 * Lists care staff in the same maternity_matron_item layout as the technician list, but with no
 * collect button. Each row shows the photo, name, age, years of experience, label, service count
 * and monthly price, plus a badge picked by the glass value. A Zujian holder stored in the row tag
 * avoids repeated view lookups, and every field is rebound on each getView.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class MaternityMatronListHuliAdapter extends BaseAdapter {
    private List<CommonBean> data;

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;

    public MaternityMatronListHuliAdapter(Context context, List<CommonBean> data) {
        this.context = context;
        // The context must be an Activity, or construction throws.
        this.activity = (Activity) context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // Only fresh rows are inflated and looked up; recycled rows reuse their holder.
        if (convertView == null) {
            zujian = new Zujian();

            convertView = layoutInflater.inflate(R.layout.maternity_matron_item, null);

            zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            zujian.name = (TextView) convertView.findViewById(R.id.name);
            zujian.age = (TextView) convertView.findViewById(R.id.age);
            zujian.jobAge = (TextView) convertView.findViewById(R.id.jobAge);
            zujian.star = (LinearLayout) convertView.findViewById(R.id.star);
            zujian.context = (TextView) convertView.findViewById(R.id.context);
            zujian.price = (TextView) convertView.findViewById(R.id.price);
            zujian.service_time = (TextView) convertView.findViewById(R.id.service_time);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }

        // The photo is requested on every bind, so recycled rows load the current person's
        // picture.
        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgHead, context, 0, 100, 100);

        zujian.name.setText(data.get(position).getTitle());
        zujian.age.setText(data.get(position).getAge() + "岁");
        // Experience is followed by 年经验, for example "5" gives 5年经验.
        zujian.jobAge.setText(data.get(position).getJob_year() + "年经验");
        zujian.context.setText(data.get(position).getLabel());
        zujian.service_time.setText("已服务" + data.get(position).getService_times() + "次");
        // Only an empty price hides the field. Unlike the technician list, "0.00" still shows, as
        // ¥0.00/月.
        if (strCommon.isEmpty(data.get(position).getPrice())) {
            zujian.price.setVisibility(View.GONE);
        } else {
            zujian.price.setVisibility(View.VISIBLE);
            zujian.price.setText("¥" + data.get(position).getPrice() + "/月");
        }
        // glass values "1" to "5" pick the matching zhuan badge. Null or any other value sets no
        // background, leaving whatever the row had before.
        if (data.get(position).getGlass() != null) {
            if (data.get(position).getGlass().equals("5")) {
                zujian.star.setBackgroundResource(R.drawable.zhuan5);
            } else if (data.get(position).getGlass().equals("4")) {
                zujian.star.setBackgroundResource(R.drawable.zhuan4);
            } else if (data.get(position).getGlass().equals("3")) {
                zujian.star.setBackgroundResource(R.drawable.zhuan3);
            } else if (data.get(position).getGlass().equals("2")) {
                zujian.star.setBackgroundResource(R.drawable.zhuan2);
            } else if (data.get(position).getGlass().equals("1")) {
                zujian.star.setBackgroundResource(R.drawable.zhuan1);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's views; there is no collect button here.
     */
    public final class Zujian {
        public ImageView imgHead;
        public TextView name;
        public TextView age;
        public TextView jobAge;
        public LinearLayout star;
        public TextView context;
        public TextView price;
        public TextView service_time;
    }

}
