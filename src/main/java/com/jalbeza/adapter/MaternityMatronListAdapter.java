/*
 * Lists technicians, each row showing photo, name, age, label, service count, monthly price, a
 * collect star and a level badge. The constructor that takes a TechnicianFragment is the one that
 * makes the star act. With it, a tap calls the fragment's shouCang or deleshouCang with the row's
 * id, chosen by the current collect value. Without it, taps are ignored. Rows reuse a Zujian
 * holder kept in the view tag, and every field is rebound on each getView.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.zaldero.MJmeihu.R;
import com.zaldero.MJmeihu.TechnicianFragment;

import java.util.List;

public class MaternityMatronListAdapter extends BaseAdapter {
    private List<CommonBean> data;

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private TechnicianFragment fragment;

    public MaternityMatronListAdapter(TechnicianFragment fragment, Context context, List<CommonBean> data) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Rows built this way show the collect state, but taps on the star do nothing.
     */
    public MaternityMatronListAdapter(Context context, List<CommonBean> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        // Inflation and view lookups happen only for new rows; recycled rows take their holder
        // from the tag.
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
            zujian.collect_btn = (Button) convertView.findViewById(R.id.collect_btn);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }

        // The photo is requested again on every bind, so recycled rows show the current
        // technician.
        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgHead, context, 0, 100, 100);

        zujian.name.setText(data.get(position).getTitle());
        // Age is followed by 岁, for example "32" gives "32岁".
        zujian.age.setText(data.get(position).getAge() + "岁");
        zujian.context.setText(data.get(position).getLabel());
        // The service count is wrapped as 已服务N次, so 15 gives 已服务15次.
        zujian.service_time.setText("已服务" + data.get(position).getService_times() + "次");
        // An empty price and the exact string "0.00" both hide the price. Any other value shows as
        // ¥price/月, so "3800.00" gives ¥3800.00/月, while "0" is not "0.00" and shows ¥0/月.
        if (strCommon.isEmpty(data.get(position).getPrice())) {
            zujian.price.setVisibility(View.GONE);
        } else {
            if (!data.get(position).getPrice().equals("0.00")) {
                zujian.price.setVisibility(View.VISIBLE);
                zujian.price.setText("¥" + data.get(position).getPrice() + "/月");
            } else {
                zujian.price.setVisibility(View.GONE);
            }
        }
        // When collect is null, the row shows the plain star, as a new row does.
        if (data.get(position).getCollect() != null) {
            // Only "1" draws the selected star; any other value draws the plain one.
            if (data.get(position).getCollect().equals("1")) {
                zujian.collect_btn.setBackgroundResource(R.drawable.star_select);
            } else {
                zujian.collect_btn.setBackgroundResource(R.drawable.collection);
            }
        } else {
            zujian.collect_btn.setBackgroundResource(R.drawable.collection);
        }

        // The row id is stored under the service_id key, apart from the view's plain tag.
        zujian.collect_btn.setTag(R.id.service_id, data.get(position).getId());

        // A listener is set on every bind, so a recycled button acts on its current position.
        zujian.collect_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The collect state picks cancel or add (a null one adds, as its plain star shows);
                // only the technician tab passes its fragment.
                if (fragment == null) {
                    return;
                } else if ("1".equals(data.get(position).getCollect())) {
                    fragment.deleshouCang(data.get(position).getId());
                } else {
                    fragment.shouCang(data.get(position).getId());
                }
            }
        });

        // is_golden values "1" to "4" pick the matching lv badge. Null or any other value sets no
        // background here, so the row keeps what it had.
        if (data.get(position).getIs_golden() != null) {
            if (data.get(position).getIs_golden().equals("4")) {
                zujian.star.setBackgroundResource(R.drawable.lv_4);
            } else if (data.get(position).getIs_golden().equals("3")) {
                zujian.star.setBackgroundResource(R.drawable.lv_3);
            } else if (data.get(position).getIs_golden().equals("2")) {
                zujian.star.setBackgroundResource(R.drawable.lv_2);
            } else if (data.get(position).getIs_golden().equals("1")) {
                zujian.star.setBackgroundResource(R.drawable.lv_1);
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one technician row.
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
        public Button collect_btn;
    }

}
