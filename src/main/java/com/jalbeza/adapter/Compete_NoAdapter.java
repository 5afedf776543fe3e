/*
 * Lists bids as rows of compete_no_item, each with an order number, a price and, when an employee
 * is present, that employee's badge, photo, food, age, name and taste label. getView reuses a
 * recycled row through its Zujian tag and rebinds it from the EmployeeBeanInfo at that position.
 * The order number and price are bound for every row, whatever the employee fields hold.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.EmployeeBeanInfo;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

//竞标广场适配器：待审核
public class Compete_NoAdapter extends BaseAdapter {
	//定义上下文
    private Context context;
    //活动页
    private Activity activity;
    //数据源
    private List<EmployeeBeanInfo> data;
    //设置填充器   
    private LayoutInflater layoutInflater;

    /**
     * The context must be an Activity, because it is cast to one here and any other Context throws
     * ClassCastException.
     */
    public Compete_NoAdapter(Context context,List<EmployeeBeanInfo> data) {
        this.context = context;
        this.activity = (Activity) context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so no position is ever requested from it.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, not values taken from the bean.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian;
         //先判断是否在缓存里  
        if (null == convertView) {  
        	// New row: inflate it with no parent and look up each child view once, so later binds
        	// of this view only read the tag.
        	zujian = new Zujian();
            // 加载布局  
            convertView = this.layoutInflater.inflate(R.layout.compete_no_item, null); 
            //编号、
            zujian.order_no = (TextView) convertView.findViewById(R.id.order_no);
            //名字、
            zujian.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            //价钱、
            zujian.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            //年龄、
            zujian.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
            //头像、
            zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            //会员标识、
            zujian.is_golden = (ImageView) convertView.findViewById(R.id.is_golden);
            //标签、
            zujian.food_tv = (TextView) convertView.findViewById(R.id.food_tv);
            // taste_tv receives the employee's label text, while food_tv receives the food field.
            zujian.taste_tv = (TextView) convertView.findViewById(R.id.taste_tv);
            // 设置一个标签，存入各类控件  
            convertView.setTag(zujian);  
        } else {
			//取得绑定的对象
			zujian = (Zujian) convertView.getTag();
		}
        // The employee's part of the row is bound only when getEmployee() is non-null; without one
        // it is cleared, as in a new row.
        if(data.get(position).getEmployee()!=null){
        	// Badge, photo, food, age, name and label are set only when is_golden is non-null.
        	if(data.get(position).getEmployee().getIs_golden()!=null){
	        	  // Codes "1" to "4" pick badges lv_1 to lv_4; any other code leaves the badge as
	        	  // it was.
	        	  if (data.get(position).getEmployee().getIs_golden().equals("4")) {
	    			//至尊会员
	        		zujian.is_golden.setBackgroundResource(R.drawable.lv_4);
		           }else if (data.get(position).getEmployee().getIs_golden().equals("3")) {
		    			//精美会员
		        	  zujian.is_golden.setBackgroundResource(R.drawable.lv_3);
		           }else if (data.get(position).getEmployee().getIs_golden().equals("2")) {
		    			//优美会员
		        	  zujian.is_golden.setBackgroundResource(R.drawable.lv_2);
		           }else if (data.get(position).getEmployee().getIs_golden().equals("1")) {
		    			//微美会员
		        	  zujian.is_golden.setBackgroundResource(R.drawable.lv_1);
		           }
	        	  
	        	imgCommon.getImageLoader(data.get(position).getEmployee().getTitlepic(), zujian.imgHead, context, R.drawable.photo1, 0, 0);
        	  
        	  zujian.food_tv.setText(data.get(position).getEmployee().getFood());
        	  
        	  // Example: an age of 30 shows as "30岁".
        	  zujian.age_tv.setText(data.get(position).getEmployee().getAge()+"岁");
        	  
        	//名字
     		zujian.name_tv.setText(data.get(position).getEmployee().getTitle());
     		//口味标签
     		zujian.taste_tv.setText(data.get(position).getEmployee().getLabel());
	        }
         }else{
        	// Background resource 0 removes the badge image.
        	zujian.is_golden.setBackgroundResource(0);
        	zujian.imgHead.setImageResource(R.drawable.photo1);
        	zujian.food_tv.setText("");
        	zujian.age_tv.setText("");
        	zujian.name_tv.setText("");
        	zujian.taste_tv.setText("");
         }
        	//编号、
    		zujian.order_no.setText(data.get(position).getOrder_no());
    		//价钱
    		zujian.price_tv.setText("¥"+data.get(position).getPrice());
		// The order number and price above are set outside the employee check. For example, a
		// price of 88 shows as "¥88".
		return convertView;
	}

	//自定义组件类
	public final class Zujian{
		//编号、
        public TextView order_no;
        //名字、
        public TextView name_tv;
        //价钱、
        public TextView price_tv;
        //年龄、
        public TextView age_tv;
        //头像、
        public ImageView imgHead;
        //会员标识、
        public ImageView is_golden;
        //标签、
        public TextView food_tv;
        public TextView taste_tv;
	}
}
