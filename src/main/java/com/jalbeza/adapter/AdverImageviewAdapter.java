/*
 * Shows a list of picture URLs in a ViewPager, one advert_img page per URL. instantiateItem
 * inflates a page, gives the URL and the ImageView to imgCommon.getImageLoader, adds the page to
 * the pager and returns the page itself as its key. isViewFromObject compares that key by
 * identity, and destroyItem removes the same view.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 图片滚动适配器: one picture URL per page (the show_pic of a matron).
 */
public class AdverImageviewAdapter extends PagerAdapter {
	/**
	 * May be null, which shows no pages.
	 */
	private List<String> hdpImgList = null;
	private LayoutInflater inflater = null;
	private Activity activity;

	public AdverImageviewAdapter(Activity activity, List<String> hdpImgList, Context context) {
		this.activity = activity;
		this.hdpImgList = hdpImgList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hdpImgList == null ? 0 : hdpImgList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Every call inflates a new page; no views are recycled between positions.
		View view = this.inflater.inflate(R.layout.advert_img, null);
		ImageView img = (ImageView) view.findViewById(R.id.AdvertImg);
		// a page without a picture (a blank advert) stays empty
		try {
			imgCommon.getImageLoader(hdpImgList.get(position), img, activity, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pictures are stretched to fill the page, ignoring their aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
