/*
 * Binds a list of coupons to rows showing each coupon's title, validity period and price. When
 * IsUsed is true, each row also shows a check image, and tapping it toggles which coupon is
 * chosen. The choice is stored in the beans' isSelect strings inside the shared list, then handed
 * to the hosting DiscountActivity through setDiscountBean. notifyDataSetChanged then redraws every
 * row from that state.
 */
package com.jalbeza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.timeCommon;
import com.jalbeza.ui.DiscountActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 功能描述：优惠券列表适配器<br>
 *
 */
public class DiscountAdapter extends BaseAdapter {
    /**
     * The caller's list is used as given; the click handler changes the isSelect values of its
     * beans in place.
     */
    private List<DiscountBean> data;

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;

    /**
     * When true, rows show the check image and accept taps. A change made through setIsUsed only
     * shows when rows are bound again.
     */
    private boolean IsUsed = false;

    public DiscountAdapter(Context context, List<DiscountBean> data, boolean IsUsed) {
        this.context = context;
        this.IsUsed = IsUsed;
        // The context must be an Activity or construction throws; taps later cast it further to
        // DiscountActivity.
        this.activity = (Activity) context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public boolean isIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(boolean isUsed) {
        IsUsed = isUsed;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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

    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Zujian zujian;
        // Views are looked up once per inflated row and kept in the row's tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            zujian = new Zujian();
            convertView = layoutInflater.inflate(R.layout.discount_item, null);
            zujian.discountName = (TextView) convertView.findViewById(R.id.discountName);
            zujian.discountTime = (TextView) convertView.findViewById(R.id.discountTime);
            zujian.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            zujian.useBtn = (ImageView) convertView.findViewById(R.id.useBtn);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }
        zujian.discountName.setText(data.get(position).getTitle());
        // Start and end times go through the same pattern and are joined with 至 after the 有效期:
        // prefix.
        zujian.discountTime.setText("有效期:" + timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getStart_time())
                + "至" + timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", data.get(position).getEnd_time()));
        zujian.discountPrice.setText(data.get(position).getPrice() + "元");
        if (IsUsed) {
            zujian.useBtn.setVisibility(View.VISIBLE);
            DiscountBean bean = data.get(position);
            // isSelect must be non-null here; "1" draws the checked image and any other value
            // draws the plain one.
            if (bean.getIsSelect().equals("1")) {
                zujian.useBtn.setBackgroundResource(R.drawable.check_select);
            } else {
                zujian.useBtn.setBackgroundResource(R.drawable.check_normal);
            }
            // The image's tag carries coupons_id so the click handler can match coupons by id.
            zujian.useBtn.setTag(bean.getCoupons_id());
            final ImageView imgUse = (ImageView) convertView.findViewById(R.id.useBtn);
            // A new listener is set on every bind, so a recycled row acts on its current position.
            zujian.useBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    DiscountBean bean = data.get(position);
                    // Tapping a chosen coupon clears it and tells the activity no coupon is
                    // chosen.
                    if (bean.getIsSelect().equals("1")) {
                        //已选中
                        data.get(position).setIsSelect("0");
                        ((DiscountActivity) activity).setDiscountBean(null);
                    } else {
                        // Every coupon whose id equals the tapped tag becomes "1" and all others
                        // "0". For example, tapping the row tagged "7" selects id "7" and clears
                        // whichever coupon was chosen before.
                        for (DiscountBean b : data) {
                            if (imgUse.getTag().toString().equals(b.getCoupons_id())) {
                                b.setIsSelect("1");
                            } else {
                                b.setIsSelect("0");
                            }
                        }
                        ((DiscountActivity) activity).setDiscountBean(data.get(position));
                    }
                    // Redraws all rows so every check image matches the new isSelect values.
                    notifyDataSetChanged();
                }

            });

        } else {
            // Outside selection mode the check image takes no space.
            zujian.useBtn.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds one row's views, stored as that row's tag.
     */
    public final class Zujian {
        public ImageView useBtn;
        public TextView discountName;
        public TextView discountTime;
        public TextView discountPrice;
    }

}
