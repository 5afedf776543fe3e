/*
 * Shows employees as picture tiles with a favourite count and a heart icon. Binding stores the
 * heart's state ("0" or "1") and the employee id as tags on the heart image; its click handler
 * reads them to call Tec_Home_Fragment.addService or cancelService, or GoLogin when no user is
 * logged in. Rows are recycled through a Zujian holder kept as the view tag.
 */
package com.jalbeza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.EmployeesBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;
import com.zaldero.MJmeihu.Tec_Home_Fragment;

import java.util.List;

/**
 * 获取数据对象的适配器
 * 
 */
public class TecHomeMienShowAdapter extends BaseAdapter {
	private Tec_Home_Fragment fragment;
	private Context context;
	private List<EmployeesBean> data;
	private LayoutInflater layoutInflater;
	public TecHomeMienShowAdapter(Tec_Home_Fragment fragment,Context context,List<EmployeesBean> data ) {
		this.context = context;
		this.data = data;
		this.fragment = fragment;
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

	@SuppressLint("CutPasteId") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		if(convertView==null){
			zujian = new Zujian();
	        convertView = layoutInflater.inflate(R.layout.techome_mienshow_item, null);
	        zujian.tec_home_mien_img_item = (ImageView) convertView.findViewById(R.id.tec_home_mien_img_item);
	        zujian.tec_home_mien_text = (TextView) convertView.findViewById(R.id.tec_home_mien_text);
	        zujian.tec_home_mien_img = (ImageView) convertView.findViewById(R.id.tec_home_mien_img);
	        convertView.setTag(zujian);
		}else{
			zujian = (Zujian) convertView.getTag();
		}
		// The picture is loaded through imgCommon with zeros for its last three arguments.
		imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.tec_home_mien_img_item, context, 0, 0, 0);
	    zujian.tec_home_mien_text.setText(data.get(position).getFav_count());
		//判断收藏图片的显示
		if(data.get(position).getFav().equals("0")){
			zujian.tec_home_mien_img.setTag(R.id.is_ma_item, "0");
			zujian.tec_home_mien_img.setBackgroundResource(R.drawable.heart4);
		}else if(data.get(position).getFav().equals("1")){
			zujian.tec_home_mien_img.setTag(R.id.is_ma_item, "1");
			zujian.tec_home_mien_img.setBackgroundResource(R.drawable.heart1);
		}
		//给ImageView赋Tag
		zujian.tec_home_mien_img.setTag(R.id.service_id, data.get(position).getId());
		// The same view as zujian.tec_home_mien_img, held in a final local so the listener can
		// reach it.
		final ImageView imgConcern = (ImageView) convertView.findViewById(R.id.tec_home_mien_img);
		zujian.tec_home_mien_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = NursingApplication.getInstance().isLogin;
				if(isLogin){
					// Tag "0" adds a favourite and "1" cancels one, both with the id from the
					// service_id tag; the handler itself leaves tag and icon unchanged.
					if(imgConcern.getTag(R.id.is_ma_item).toString().equals("0")){
						fragment.addService(imgConcern.getTag(R.id.service_id).toString());
					}else if(imgConcern.getTag(R.id.is_ma_item).toString().equals("1")){
						fragment.cancelService(imgConcern.getTag(R.id.service_id).toString());
					}
				}else{
					fragment.GoLogin();
				}
			}
		});
		
        return convertView;
    }

	/**
	 * Filled once when a row is inflated and read back from the tag on reuse.
	 */
	public final class Zujian {
		public ImageView tec_home_mien_img_item;
		public ImageView tec_home_mien_img;
		public TextView tec_home_mien_text;
	}

}
