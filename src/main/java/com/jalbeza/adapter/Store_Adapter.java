/*
 * Lists ListBean entries as rows with title, subtitle, score and picture, each with an exchange
 * button. A click checks the application-wide login flag: a logged-in user triggers
 * StoreFragment.exchange with the entry's id, others are sent to the fragment's GoLogin. Rows are
 * recycled through a Zujian holder stored as the view tag.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.bean.ListBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;
import com.zaldero.MJmeihu.StoreFragment;

import java.util.List;

/**
 * 获取数据对象的适配器
 * 
 */
public class Store_Adapter extends BaseAdapter {
	private Context context;
	private List<ListBean> data;
	private StoreFragment fragment;
	private LayoutInflater layoutInflater;
	/**
	 * This constructor sets fragment, which the exchange button's click handler calls into.
	 */
	public Store_Adapter(StoreFragment fragment,Context context,List<ListBean> data ) {
		this.context = context;
		this.data = data;
		this.fragment = fragment;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Builds the adapter without a fragment; fragment stays null.
	 */
	public Store_Adapter(Context context,List<ListBean> data ) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		// A null list counts as zero rows.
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
			Zujian zujian = null;
		    if(convertView==null)
		    {
		    	zujian = new Zujian();
		        convertView = layoutInflater.inflate(R.layout.store_adapter_item, null);
		        zujian.jifen_title_tv = (TextView) convertView.findViewById(R.id.jifen_title_tv);
		        zujian.jifen_intro_tv = (TextView) convertView.findViewById(R.id.jifen_intro_tv);
		        zujian.jifen_score_tv = (TextView) convertView.findViewById(R.id.jifen_score_tv);
		        zujian.duihuan_btn_item = (Button) convertView.findViewById(R.id.duihuan_btn_item);
		        zujian.jifen_img_item = (ImageView) convertView.findViewById(R.id.jifen_img_item);
		        zujian.store_score_item =(LinearLayout) convertView.findViewById(R.id.store_score_item);
		        convertView.setTag(zujian);
		    }else{
		    	zujian = (Zujian) convertView.getTag();
		    }
	        zujian.jifen_title_tv.setText(data.get(position).getTitle());
	        zujian.jifen_intro_tv.setText(data.get(position).getSubtitle());
	        zujian.jifen_score_tv.setText(data.get(position).getScore());
	        // The picture is loaded through imgCommon with zeros for its last three arguments.
	        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.jifen_img_item, context, 0, 0, 0);
	        // The entry id travels on the button's tag under service_id and is read back at click
	        // time, so it always matches the row's latest bind.
	        zujian.duihuan_btn_item.setTag(R.id.service_id, data.get(position).getId());
	        final Button duihuan_btn_item = zujian.duihuan_btn_item;
	        // The listener is replaced on each bind, so a recycled button never keeps the previous
	        // entry's handler.
	        zujian.duihuan_btn_item.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					//当前为登陆状态
					if(NursingApplication.getInstance().isLogin){
						fragment.exchange(duihuan_btn_item.getTag(R.id.service_id).toString());
					}else{
						//未登录
						fragment.GoLogin();
						
					}
				}});
       return convertView;
    }

	/**
	 * Filled once when a row is inflated and read back from the tag on reuse.
	 */
	public final class Zujian {
		public TextView jifen_title_tv;
		public TextView jifen_intro_tv;
		public TextView jifen_score_tv;
		public Button duihuan_btn_item;
		public ImageView jifen_img_item;
		public LinearLayout store_score_item;
	}

}
