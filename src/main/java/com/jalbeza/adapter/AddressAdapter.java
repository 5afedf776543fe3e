/*
 * Binds the address rows and passes each row's button taps to the hosting screen as a position.
 * getView reuses recycled rows through the Zujian holder kept in the view tag, so findViewById
 * runs only when a row is first inflated. The screen receives only the index, so the adapter and
 * the screen must index the same list.
 */
package com.jalbeza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.ui.AddressActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 地址列表: name, mobile and address of each row, with buttons that call the screen's
 * modifyAdress / deleteAdress / defaultAddress for that row.
 */
public class AddressAdapter extends BaseAdapter {
	/**
	 * Typed as AddressActivity rather than Context because the row buttons call its address
	 * methods directly.
	 */
	private AddressActivity activity;
	private List<AddressBean> data;
	private LayoutInflater layoutInflater;

	public AddressAdapter(AddressActivity activity, List<AddressBean> data) {
		this.activity = activity;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian;
		if (convertView == null) {
			zujian = new Zujian();
			// The row is inflated without a parent, so the layout_ parameters on the root of the
			// XML are not applied.
			convertView = layoutInflater.inflate(R.layout.address_item, null);
			zujian.name = (TextView) convertView.findViewById(R.id.name);
			zujian.mobile = (TextView) convertView.findViewById(R.id.mobile);
			zujian.address = (TextView) convertView.findViewById(R.id.address);
			zujian.edit = (Button) convertView.findViewById(R.id.address_edit);
			zujian.delete = (Button) convertView.findViewById(R.id.address_delete);
			zujian.master = (Button) convertView.findViewById(R.id.address_default);
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}
		AddressBean bean = data.get(position);
		zujian.name.setText(bean.getName());
		zujian.mobile.setText(bean.getMobile());
		// The street address and the unit are joined by one space, for example "Main St" and
		// "3-201" give "Main St 3-201". A null part prints as the text null.
		zujian.address.setText(bean.getAddress() + " " + bean.getUnit_no());
		// The listeners are set on every bind, so a recycled row acts on its current position.
		zujian.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured as final at bind time, and the screen looks up its own
				// list entry at that index.
				activity.modifyAdress(position);
			}
		});
		zujian.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteAdress(position);
			}
		});
		zujian.master.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.defaultAddress(position);
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views and is stored in the row's tag. master is the button that marks the
	 * address as the default.
	 */
	public final class Zujian {
		public TextView name, mobile, address;
		public Button edit, delete, master;
	}
}
