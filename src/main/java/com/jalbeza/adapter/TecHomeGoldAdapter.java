/*
 * Shows employees in rows with photo, name, favourite count, monthly price, an optional
 * golden-recommend badge and a heart icon for favouriting. During binding the heart's state is
 * stored as a tag on its image, and the click handler reads that tag to choose between
 * Tec_Home_Fragment.addService and cancelService, or sends a logged-out user to GoLogin. Rows are
 * recycled through a Zujian holder kept as the view tag.
 */
package com.jalbeza.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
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
public class TecHomeGoldAdapter extends BaseAdapter {
	private Tec_Home_Fragment fragment;
	private Context context;
	private List<EmployeesBean> data;
	private ProgressDialog progressDialog;
	private LayoutInflater layoutInflater;
	public TecHomeGoldAdapter(Tec_Home_Fragment fragment,Context context,List<EmployeesBean> data) {
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.data = data;
		this.fragment = fragment;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data == null?0:data .size();
	}

	@Override
	public Object getItem(int position) {
		return data .get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		if(convertView==null)
	    {
	    	zujian = new Zujian();
	        convertView = layoutInflater.inflate(R.layout.tec_home_nursing_item, null);
	        zujian.tec_home_img_item = (ImageView) convertView.findViewById(R.id.tec_home_img_item);
	        zujian.tec_home_gold_text = (TextView) convertView.findViewById(R.id.tec_home_gold_text);
	        zujian.tec_home_name_item = (TextView) convertView.findViewById(R.id.tec_home_name_item);
	        zujian.tec_home_price_item = (TextView) convertView.findViewById(R.id.tec_home_price_item);
	        zujian.tec_home_gold_img = (ImageView) convertView.findViewById(R.id.tec_home_gold_img);
	        zujian.tec_home_reco_img_item = (ImageView) convertView.findViewById(R.id.tec_home_reco_img_item);
	        zujian.home_gold_tab =  (TableRow) convertView.findViewById(R.id.home_gold_tab);
	        convertView.setTag(zujian);	
	    }else{
	    	zujian = (Zujian) convertView.getTag();
	    }
		// A null is_golden_recommend hides both the tab and the badge; any non-null value shows
		// the tab, and only "1" also shows the badge, e.g. "0" gives a visible tab with no badge.
		if(data.get(position).getIs_golden_recommend()==null){
			zujian.home_gold_tab.setVisibility(View.GONE);
			zujian.tec_home_reco_img_item.setVisibility(View.GONE);
		}else{
			zujian.home_gold_tab.setVisibility(View.VISIBLE);
			if(data.get(position).getIs_golden_recommend().equals("1")){
				zujian.tec_home_reco_img_item.setVisibility(View.VISIBLE);
			}else{
				zujian.tec_home_reco_img_item.setVisibility(View.GONE);
			}
		}
		imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.tec_home_img_item, context, 0, 0, 0);
		zujian.tec_home_name_item.setText(data.get(position).getTitle());
		zujian.tec_home_gold_text.setText(data.get(position).getFav_count());
		// Price is shown per month, e.g. 3000 becomes "¥3000/月".
		zujian.tec_home_price_item.setText("¥"+data.get(position).getPrice()+"/月");
		//判断收藏图片的显示
		if(data.get(position).getFav().equals("0")){
			zujian.tec_home_gold_img.setTag(R.id.is_ma_item, "0");
			zujian.tec_home_gold_img.setBackgroundResource(R.drawable.heart4);
		}else if(data.get(position).getFav().equals("1")){
			zujian.tec_home_gold_img.setTag(R.id.is_ma_item, "1");
			zujian.tec_home_gold_img.setBackgroundResource(R.drawable.heart1);
		}
		//给ImageView赋Tag
		zujian.tec_home_gold_img.setTag(R.id.service_id, data.get(position).getId());
		// The same view as zujian.tec_home_gold_img, held in a final local so the listener can
		// reach it.
		final ImageView imgConcern = (ImageView) convertView.findViewById(R.id.tec_home_gold_img);
		zujian.tec_home_gold_img.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Login is read when the heart is tapped, not when the row is bound.
				boolean isLogin = NursingApplication.getInstance().isLogin;
				if(isLogin){
					// The choice comes from the tag, not the data list, so it follows the state
					// shown at the last bind; this handler changes neither the tag nor the icon
					// itself.
					if(imgConcern.getTag(R.id.is_ma_item).toString().equals("0")){
						fragment.addService(imgConcern.getTag(R.id.service_id).toString());
					}else if(imgConcern.getTag(R.id.is_ma_item).toString().equals("1")){
						fragment.cancelService(imgConcern.getTag(R.id.service_id).toString());
					}
				}else{
					//未登录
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
		public ImageView tec_home_img_item;
		public TextView tec_home_gold_text;
		public TextView tec_home_name_item;
		public TextView tec_home_price_item;
		public ImageView tec_home_gold_img;
		public ImageView tec_home_reco_img_item;
		public TableRow home_gold_tab;
	}

}
