/*
 * Binds comment rows, showing the nickname, the creation date and the text, from any list of
 * CommonBean subtypes. Recycled rows are reused through the Zujian holder stored in the view tag.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 订单评价列表: who wrote the comment, when, and its text (newstext).
 */
public class AssessmentListAdapter extends BaseAdapter {
	/**
	 * The wildcard lets subclasses pass lists such as List<AssessmentBean> without copying them;
	 * the adapter only reads the list.
	 */
	private List<? extends CommonBean> data;
	private LayoutInflater layoutInflater;

	public AssessmentListAdapter(Context context, List<? extends CommonBean> data) {
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		if (convertView == null) {
			zujian = new Zujian();
			convertView = layoutInflater.inflate(R.layout.assessment_item, null);
			zujian.name = (TextView) convertView.findViewById(R.id.name);
			zujian.time = (TextView) convertView.findViewById(R.id.time);
			zujian.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		zujian.name.setText(data.get(position).getNickname());
		// create_time is passed to timeCommon.getTimeFromMinmis with the pattern yyyy-MM-dd, so
		// only the date is shown.
		zujian.time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", data.get(position).getCreate_time()));
		zujian.content.setText(data.get(position).getNewstext());
		return convertView;
	}

	/**
	 * Holds the row's three text views and is kept in the row's tag.
	 */
	public final class Zujian {
		public TextView name, time, content;
	}
}
