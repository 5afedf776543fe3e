package com.jalbeza.adapter;

import android.content.Context;

import com.jalbeza.bean.ListBean;

import java.util.List;

/**
 * 当日阅读 articles: the same ListBean article row as WorkStyleAdapter (picture, title, date,
 * author, reads).
 */
public class DayReadAdapter extends WorkStyleAdapter {

	public DayReadAdapter(Context context, List<ListBean> data) {
		super(context, data);
	}
}
