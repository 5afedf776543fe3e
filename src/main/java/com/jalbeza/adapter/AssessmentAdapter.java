package com.jalbeza.adapter;

import android.content.Context;

import com.jalbeza.bean.AssessmentBean;

import java.util.List;

/**
 * 月嫂评价列表 (全部/好评/中评/差评): the same comment row as the order's comments.
 */
public class AssessmentAdapter extends AssessmentListAdapter {

	public AssessmentAdapter(Context context, List<AssessmentBean> data) {
		super(context, data);
	}
}
