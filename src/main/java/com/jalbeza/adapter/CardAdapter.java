/*
 * Binds a list of CommonBean cards into rows of R.layout.item, one row per list element. getView
 * inflates a row only when no recycled view is offered, and caches its child views in a ViewHolder
 * stored as the view's tag. On every call it then fills the photo, title, age, region text, level
 * badge, experience, service count and a flow of label buttons from the bean at that position. The
 * list is kept by reference, so edits to it show only when the list view rebinds its rows.
 */
package com.jalbeza.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.BaseBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.jalbeza.widget.FlowLayout;
import com.zaldero.MJmeihu.HomeFrament_Te;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class CardAdapter extends BaseAdapter {

	/**
	 * Child views of one row, looked up once at inflation and reused on every later bind of the
	 * same recycled view.
	 */
	class ViewHolder {
		ImageView mCardImageView;
		TextView mCardName;
		TextView mCardImageNum;
		TextView mCardYear;
		TextView originName;
		ImageView home_xingji;
		TextView jobAge;
		TextView ServerCount;
		FlowLayout labelList;
		ViewPager VPAdvert;
	}

	private List<CommonBean> mCardList;
	private Context context;
	private LayoutInflater layoutInflater;

	private HomeFrament_Te fragment;
	

	protected BaseBean baseBean;

	/**
	 * The list is stored as passed, not copied; a null list is accepted and counts as zero rows.
	 */
	public CardAdapter(HomeFrament_Te fragment, Context context,
			List<CommonBean> mCardList) {
		super();
		this.mCardList = mCardList;
		this.fragment = fragment;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list yields zero, so the list view never asks for any position.
		return mCardList == null ? 0 : mCardList.size();

	}

	@Override
	public Object getItem(int position) {

		return mCardList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so an id does not follow a card when the list changes order or
		// size.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent. An adapter view adds rows itself and rejects
			// rows that are already added.
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item, parent, false);

			holder = new ViewHolder();
			holder.mCardImageView = (ImageView) convertView
					.findViewById(R.id.helloText);
			holder.mCardName = (TextView) convertView
					.findViewById(R.id.card_name);
			holder.mCardImageNum = (TextView) convertView
					.findViewById(R.id.card_name);
			holder.mCardYear = (TextView) convertView.findViewById(R.id.age);
			
			holder.originName = (TextView) convertView.findViewById(R.id.originName);
			holder.home_xingji = (ImageView) convertView.findViewById(R.id.home_xingji);
			holder.jobAge = (TextView) convertView.findViewById(R.id.jobAge);
			holder.ServerCount = (TextView) convertView.findViewById(R.id.ServerCount);
			
			holder.labelList = (FlowLayout) convertView.findViewById(R.id.labelList);
			holder.VPAdvert = (ViewPager) convertView
					.findViewById(R.id.helloText3);

			// The tag is how a recycled view hands its holder back in the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image loader runs only when the card has a picture URL; without one the row shows
		// the placeholder photo, not a recycled row's previous picture.
		if (mCardList.get(position).getTitlepic() != null) {
			imgCommon
					.getImageLoader(mCardList.get(position).getTitlepic(),holder.mCardImageView,context, 0, 0, 0);
		} else {
			holder.mCardImageView.setImageResource(R.drawable.photo1);
		}
		holder.mCardName.setText(mCardList.get(position).getTitle());

		holder.mCardYear.setText(String.valueOf(mCardList.get(position).getAge()));
		// Location codes "0" to "3" choose the region text. Any other value leaves the text as it
		// was, and a null location throws, so every bean needs one.
		if(mCardList.get(position).getLocation().equals("0")){
			holder.originName.setText("不限");
		}else if(mCardList.get(position).getLocation().equals("1")){
			holder.originName.setText("南方");
		}else if(mCardList.get(position).getLocation().equals("2")){
			holder.originName.setText("北方");
		}else if(mCardList.get(position).getLocation().equals("3")){
			holder.originName.setText("江浙沪");
		}
		
		// Level codes "0" and "1" both use badge lv_1, and "2" to "4" map to lv_2 to lv_4. Other
		// codes leave the background unchanged, and a null code throws.
		if(mCardList.get(position).getIs_golden().equals("0")){
			//普通厨师
			holder.home_xingji.setBackgroundResource(R.drawable.lv_1);
		}else if(mCardList.get(position).getIs_golden().equals("1")){
			//微美厨师
			holder.home_xingji.setBackgroundResource(R.drawable.lv_1);
		}else if(mCardList.get(position).getIs_golden().equals("2")){
			//优美厨师
			holder.home_xingji.setBackgroundResource(R.drawable.lv_2);
		}else if(mCardList.get(position).getIs_golden().equals("3")){
			//精美厨师
			holder.home_xingji.setBackgroundResource(R.drawable.lv_3);
		}else if(mCardList.get(position).getIs_golden().equals("4")){
			holder.home_xingji.setBackgroundResource(R.drawable.lv_4);
		}
		// Example: 5 job years become "5年工作经验", and 12 service times become "已服务12次".
		holder.jobAge.setText(mCardList.get(position).getJob_year()+"年工作经验");
		holder.ServerCount.setText("已服务"+mCardList.get(position).getService_times()+"次");
		
		 //复用的视图里可能还留着上一项的标签
		 holder.labelList.removeAllViews();
		 // Adds one label_item button per label, in list order: labels a and b add two buttons
		 // with those texts. The labels list must be non-null.
		 for(int i=0;i<mCardList.get(position).getLabels().size();i++){
			  View view = View.inflate(context, R.layout.label_item, null);
			  Button labelBtn=(Button)view.findViewById(R.id.labelBtn);
			  labelBtn.setText(mCardList.get(position).getLabels().get(i));
	    	  //添加到流式布局内
			  holder.labelList.addView(view);
		  }
		
		return convertView;
	}



	private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			
		}
	}
	
	
	
}
