/*
 * Lists recommended services (RecommendBean) in recommend_project rows. Each row has a picture,
 * title, intro, a struck-through original price, the current price and a heart icon for the
 * favourite state. Clicking the heart reads the row's tags and calls back into the owning
 * HomeFragment to add or cancel the favourite, or to log in. The adapter itself never changes fav
 * in the data, so what follows a click is up to the fragment.
 */
package com.jalbeza.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.RecommendBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.HomeFragment;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * @ClassName: RecommendProjectAdapter
 * @Description: 推荐项目Adpter
 * 
 */
public class RecommendProjectAdapter extends BaseAdapter
{
    /**
     * This fragment receives the heart's callbacks: addService, cancelService and GoLogin.
     */
    private HomeFragment fragment;
    private Context context;
    private List<RecommendBean> data;
    private LayoutInflater layoutInflater;

private ProgressDialog progressDialog;
    public RecommendProjectAdapter(HomeFragment fragment, Context context, List<RecommendBean> data)
    {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        this.fragment = fragment;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty. getItem and getView trust the position to be in range.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position)
    {
        return null;
    }

    public final class Zujian
    {
        public ImageView imgHead;
        public TextView title, content, price, discountPrice;
        public ImageView concernImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Zujian zujian;
        if (convertView == null)
        {
            zujian = new Zujian();

            // 获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.recommend_project, null);
            zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            zujian.title = (TextView) convertView.findViewById(R.id.title);
            zujian.content = (TextView) convertView.findViewById(R.id.content);
            zujian.price = (TextView) convertView.findViewById(R.id.price);
            zujian.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            zujian.concernImg = (ImageView) convertView.findViewById(R.id.concernImg);

            convertView.setTag(zujian);
        } else
        {
            zujian = (Zujian) convertView.getTag();
        }
        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgHead, context, R.drawable.photo1, 124, 124);
        zujian.title.setText(data.get(position).getTitle());
        zujian.content.setText(data.get(position).getIntro());
        // Both prices get a "元" suffix, so a base of 198 and an origin of 298 show "198元" and a
        // struck-through "298元".
        zujian.discountPrice.setText(data.get(position).getBase_price() + "元");
        zujian.price.setText(data.get(position).getOrigin_price() + "元");
        // 价格中间的那根线
        zujian.price.getPaint().setFlags(zujian.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The fav state is stored in the icon's tag under the is_ma_item key so the click handler
        // can read it. "0" shows heart4 and "1" shows heart3. Only these two values are handled,
        // so getFav() must not be null, and any other value leaves the tag and background the view
        // already had.
        if (data.get(position).getFav().equals("0"))
        {
            zujian.concernImg.setTag(R.id.is_ma_item, "0");
            zujian.concernImg.setBackgroundResource(R.drawable.heart4);
        } else if (data.get(position).getFav().equals("1"))
        {
            zujian.concernImg.setTag(R.id.is_ma_item, "1");
            zujian.concernImg.setBackgroundResource(R.drawable.heart3);
        }
        // The item id goes into the tag as well, so a recycled row's handler sends the id of the
        // item it now shows.
        zujian.concernImg.setTag(R.id.service_id, data.get(position).getId());
        // This lookup returns the same view as zujian.concernImg. The listener reads its tags when
        // clicked, not when bound.
        final ImageView imgConcern = (ImageView) convertView.findViewById(R.id.concernImg);
        zujian.concernImg.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 判断是否已经登陆
                // Without a login the heart only leads to the login screen. Nothing is added or
                // cancelled.
                if (NursingApplication.getInstance().isLogin)
                {
                    // A tag of "0" means not yet a favourite, so the click adds it, and "1"
                    // cancels it. The icon and tag are not changed here. They change only when
                    // getView binds the row again.
                    if (imgConcern.getTag(R.id.is_ma_item).toString().equals("0"))
                    {
                        fragment.addService(imgConcern.getTag(R.id.service_id).toString());
                    } else if (imgConcern.getTag(R.id.is_ma_item).toString().equals("1"))
                    {
                        fragment.cancelService(imgConcern.getTag(R.id.service_id).toString());
                    }
                } else
                {
                    fragment.GoLogin();
                }

            }
        });
        return convertView;
    }

}
