/*
 * Creates a popup window and inflates its menu view from the share popup layout through the given
 * activity's inflater service.
 */
package com.jalbeza.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zaldero.MJmeihu.R;

/**
 * 自定义的弹出框类
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context) {

		super();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's layout parameters are not applied.
		mMenuView = inflater.inflate(R.layout.share_popupwindow, null);
	}
}
