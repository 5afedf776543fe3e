package com.jalbeza.common;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zaldero.MJmeihu.NursingApplication;

/**
 * 图片加载 through the app's Volley ImageLoader.
 */
public class imgCommon {

	/** Shows defaultDrawable (also on error) until the picture arrives; 0 sizes mean no limit. */
	public static void getImageLoader(String url, ImageView imageView, Context context, int defaultDrawable,
			int width, int height) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultDrawable, defaultDrawable);
		NursingApplication.imageLoader.get(url, listener, width, height);
	}
}
