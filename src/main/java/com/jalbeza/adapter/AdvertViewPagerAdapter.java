/*
 * Shows carousel adverts by reducing each AdvertBean to its titlepic URL and passing that list to
 * the picture pager.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;

import com.jalbeza.bean.AdvertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图适配器: one picture (titlepic) per page.
 */
public class AdvertViewPagerAdapter extends AdverImageviewAdapter {

	public AdvertViewPagerAdapter(Activity activity, List<AdvertBean> hdpImgList, Context context) {
		// The helper is static because it has to run before super has returned.
		super(activity, titlepics(hdpImgList), context);
	}

	private static List<String> titlepics(List<AdvertBean> adverts) {
		List<String> list = new ArrayList<String>();
		// List order is kept, and a null titlepic stays as a null entry.
		for (AdvertBean advert : adverts) {
			list.add(advert.getTitlepic());
		}
		return list;
	}
}
