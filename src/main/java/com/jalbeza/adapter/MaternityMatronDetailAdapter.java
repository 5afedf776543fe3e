/*
 * Lists service items, each with a picture, title and intro. Each row also shows its original
 * price struck through beside its base price. Rows reuse a Zujian holder stored in the view tag,
 * and every field, including the image request, is rebound on each getView call. The list is read
 * only.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.ServicesBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class MaternityMatronDetailAdapter extends BaseAdapter {
    private List<ServicesBean> data;

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;

    public MaternityMatronDetailAdapter(Context context, List<ServicesBean> data) {
        this.context = context;
        // The context must be an Activity for this cast to succeed.
        this.activity = (Activity) context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        // Lookups happen only when a row is inflated; recycled rows read their holder from the
        // tag.
        if (convertView == null) {
            zujian = new Zujian();

            convertView = layoutInflater.inflate(R.layout.maternitymatrondetailadapter_item, null);

            zujian.imgProjectHead = (ImageView) convertView.findViewById(R.id.imgProjectHead);
            zujian.projectName = (TextView) convertView.findViewById(R.id.projectName);
            zujian.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            zujian.price = (TextView) convertView.findViewById(R.id.price);
            zujian.content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }

        // The picture is requested on every bind, so a recycled row gets the current item's image.
        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgProjectHead, context, 0, 124, 124);

        zujian.projectName.setText(data.get(position).getTitle());
        zujian.content.setText(data.get(position).getIntro());
        // The original price is shown with 元, for example "299" becomes "299元", and then struck
        // through.
        zujian.price.setText(data.get(position).getOrigin_price() + "元");
        // Strike-through is added to the paint's other flags. It is applied on every bind, which
        // also covers recycled rows.
        zujian.price.getPaint().setFlags(zujian.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The base price shows as the price actually charged, also followed by 元.
        zujian.discountPrice.setText(data.get(position).getBase_price() + "元");

        return convertView;
    }

    /**
     * Holds one row's image and text views.
     */
    public final class Zujian {
        public ImageView imgProjectHead;
        public TextView projectName;
        public TextView content;
        public TextView price;
        public TextView discountPrice;
    }

}
