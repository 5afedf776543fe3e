/*
 * Shows drawable resources as full-screen pages for the start guide. A new ImageView is created
 * for each page and serves as its own page key. Only the last page responds to a tap, which calls
 * StartActivity to go on.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalbeza.ui.StartActivity;

import java.util.List;

/**
 * 引导页适配器: one full-screen drawable per page, in list order.
 */
public class StartAdapter extends PagerAdapter {
	/**
	 * Must be a StartActivity, because the last page casts it in order to call startUi.
	 */
	private Context context;
	private List<Integer> imgList;

	public StartAdapter(Context context, List<Integer> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(imgList.get(position));
		// With three images only position 2 gets the listener, and with one image the only page is
		// tappable.
		if (position == imgList.size() - 1) {
			// 最后一页：点击进入程序
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((StartActivity) context).startUi();
				}
			});
		}
		((ViewPager) container).addView(img, 0);
		return img;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
