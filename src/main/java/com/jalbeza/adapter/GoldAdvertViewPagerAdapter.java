/*
 * Pages through employee pictures in a ViewPager, with one page for each EmployeesBean.
 * instantiateItem inflates advert_img, loads the bean's titlepic into it, adds the page to the
 * pager and returns the view as the page's key. isViewFromObject and destroyItem both rely on that
 * same view.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalbeza.bean.EmployeesBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 功能描述：金牌育婴师广告滚动适配器<br>
 *
 */
public class GoldAdvertViewPagerAdapter extends PagerAdapter {
	private List<EmployeesBean> hdpImgList = null;
	private LayoutInflater inflater = null;
	private Activity activity;

	public GoldAdvertViewPagerAdapter(Activity activity, List<EmployeesBean> hdpImgList, Context context) {
		this.activity = activity;
		this.hdpImgList = hdpImgList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// hdpImgList must be non-null, since its size is read directly.
		return this.hdpImgList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the view itself, so identity is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = this.inflater.inflate(R.layout.advert_img, null);
		ImageView img = (ImageView) view.findViewById(R.id.AdvertImg);
		// A failed image load is printed and skipped, so the page is still added.
		try {
			imgCommon.getImageLoader(hdpImgList.get(position).getTitlepic().toString(), img, activity, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// FIT_XY stretches the picture to fill the page.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	/**
	 * Removes the view that instantiateItem returned as this page's key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
