/*
 * Lists in-store technicians as rows of daodian_teclist_item, each bound from a CommonBean: photo,
 * name, age, years of experience, service count and a star background. getView inflates a row only
 * when none is recycled and keeps the row's child views in a Zujian tag. It then rebinds the
 * displayed fields from the bean at that position on every call.
 */
package com.jalbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.R;

import java.util.List;

//到店消费技师列表适配器
public class Daodian_TecAdapter extends BaseAdapter {
	//定义上下文
    private Context context;
    //活动页
    private Activity activity;
    //数据源
    private List<CommonBean> data;
    //设置填充器   
    private LayoutInflater layoutInflater;

    /**
     * The context must be an Activity, because it is cast here; any other Context throws
     * ClassCastException.
     */
    public Daodian_TecAdapter(Context context,List<CommonBean> data) {
        this.context = context;
        this.activity = (Activity) context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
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
		
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zujian zujian;
         //先判断是否在缓存里  
        if (null == convertView) {  
        	// New row: inflate it with no parent and find each child view once; the tag carries
        	// them to later binds.
        	zujian = new Zujian();
            // 加载布局
            convertView = this.layoutInflater.inflate(R.layout.daodian_teclist_item, null); 
            //技师头像
            zujian.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            //昵称
            zujian.name = (TextView) convertView.findViewById(R.id.name);
            //年龄
            zujian.age = (TextView) convertView.findViewById(R.id.age);
            //工作经验
            zujian.jobAge = (TextView) convertView.findViewById(R.id.jobAge);
            //星级
            zujian.star = (LinearLayout) convertView.findViewById(R.id.star);
            //内容
            zujian.context = (TextView) convertView.findViewById(R.id.context);
            //已服务次数
            zujian.service_time = (TextView) convertView.findViewById(R.id.service_time);
            
            zujian.daodian_item_img = (ImageView) convertView.findViewById(R.id.daodian_item_img);
            
            zujian.daodian_rela = (RelativeLayout) convertView.findViewById(R.id.daodian_rela);
            // 设置一个标签，存入各类控件  
            convertView.setTag(zujian);  
        } else {
			//取得绑定的对象
			zujian = (Zujian) convertView.getTag();
		}
    	//技师头像
        imgCommon.getImageLoader(data.get(position).getTitlepic(), zujian.imgHead, context, 0, 90, 90);
        
      //昵称
        zujian.name.setText(data.get(position).getTitle());
        
      //年龄
        zujian.age.setText(data.get(position).getAge()+"岁");
        
      //工作经验
        zujian.jobAge.setText(data.get(position).getJob_year()+"年经验");
        
      //服务次数
        zujian.service_time.setText("已服务"+data.get(position).getService_times()+"次");
        
      //星级
        if(data.get(position).getGlass().equals("5")){
        	// Glass codes "1" to "5" pick star backgrounds zhuan1 to zhuan5. Any other code leaves
        	// the star row's background as it was, and a null code throws before any background is
        	// set.
        	zujian.star.setBackgroundResource(R.drawable.zhuan5);
        }else if(data.get(position).getGlass().equals("4")){
        	zujian.star.setBackgroundResource(R.drawable.zhuan4);
        }else if(data.get(position).getGlass().equals("3")){
        	zujian.star.setBackgroundResource(R.drawable.zhuan3);
        }else if(data.get(position).getGlass().equals("2")){
        	zujian.star.setBackgroundResource(R.drawable.zhuan2);
        }else if(data.get(position).getGlass().equals("1")){
        	zujian.star.setBackgroundResource(R.drawable.zhuan1);
        }
        

		// The returned view is either the new row or the recycled one, now showing this position's
		// values. For example, age 28 reads "28岁", 6 job years read "6年经验" and 40 services read
		// "已服务40次".
		return convertView;
	}

	//自定义组件类
	public final class Zujian{
		//技师头像
        public ImageView imgHead;
        //组合
        public RelativeLayout daodian_rela;
        //名字、
        public TextView name;
        //年龄、
        public TextView age;
        //服务次数
        public TextView service_time;
        //工作经验
        public TextView jobAge;
        /**
         * The star level is shown through this layout's background, not through its children.
         */
        public LinearLayout star;
      //内容
        public TextView context;
        //进入技师详情按钮
        public ImageView daodian_item_img;
       
	}
}
