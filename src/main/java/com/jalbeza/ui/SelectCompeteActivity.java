/*
 * Lists the bids on one order and lets the user refuse or pass a bid, or collect bids for an
 * interview. requestType selects which form startRequestUrl posts: "1" loads the list for the
 * order id from the intent, "2" refuses a bid with a status and "3" passes one. jujue, setNo,
 * setOk and setbuffer are public entry points that take a bid id. setbuffer gathers ids in Sb,
 * which the booking button hands to Set_competeActivity together with the order id.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalbeza.adapter.SelectCompeteAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class SelectCompeteActivity extends BaseActivity implements View.OnClickListener
{
	private Button bookingBtn;
	/**
	 * Comma-terminated list of bid ids: setbuffer("5") then setbuffer("12") gives "5,12,". It is
	 * only appended to here, so a repeated id appears twice.
	 */
	public StringBuffer Sb = new StringBuffer();
	 
	private Intent intent;
	private final   int  init_ok=1001,dele_ok=2001,set_ok=3001;
	public AutoRefreshListView   my_competeList;
	private List<CommonBean> employeeBeans;
	public  SelectCompeteAdapter selectCompeteAdapter;
	/**
	 * id starts as the order id from the intent, but jujue, setOk and setNo overwrite it with a
	 * bid id; status is read only by request "2".
	 */
	private String   id,status;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_compete);
		handler = new Handler()
		{
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) 
				{
				  case   init_ok:
					  mProgressDialog.dismiss();
					  // Each successful load replaces the list and builds a fresh adapter on it.
					  employeeBeans =baseBean.getData().getMas();
					  adapterCompete(); 
					  break;
				  case  dele_ok:
					  Toast.makeText(SelectCompeteActivity.this,  baseBean.getData().getResult(), Toast.LENGTH_LONG).show();
					  mProgressDialog.dismiss();
					  break;
				  case  set_ok:
					  Toast.makeText(SelectCompeteActivity.this,  baseBean.getData().getResult(), Toast.LENGTH_LONG).show();
					  mProgressDialog.dismiss();
					  break;
				  case ResultNo:
					  mProgressDialog.dismiss();
					  // a failed answer to a bidder ("2", "3") keeps the list
					  if(selectCompeteAdapter!=null && requestType.equals("1"))
					  {
						    // Empties the list the adapter was built on, so after a failed reload
						    // the screen shows no bids.
						    employeeBeans.clear();
						    selectCompeteAdapter.notifyDataSetChanged(); 
					  }
					  Toast.makeText(SelectCompeteActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					  break;
				}
				super.handleMessage(msg);
			};
		};
		findViewAll();
		showTipMsg("数据加载中.....");
		requestType="1";
		startRequestUrl();
	}
	public void findViewAll()
	{
		setTitle("查看竞价");
		
		intent = getIntent();
		id = intent.getStringExtra("id");
		
		bookingBtn = (Button) findViewById(R.id.bookingBtn);
		my_competeList = (AutoRefreshListView) findViewById(R.id.my_competeList);
		
		bookingBtn.setOnClickListener(this);
		
	}

	public  void  adapterCompete()
	{
		selectCompeteAdapter =  new SelectCompeteAdapter(SelectCompeteActivity.this, employeeBeans);
		my_competeList.setAdapter(selectCompeteAdapter);
	}
	public  void   setbuffer(String id)
	{
		// parseInt throws NumberFormatException for a non-numeric id, and an id such as "07" is
		// stored as 7.
		Sb.append(   Integer.parseInt(id)   +   ","  );
	}
	/**
	 * Refuses a bid with status "4"; setNo sends the same request with status "3".
	 */
	public  void  jujue(String  id)
	{
		this.id = id;
		status ="4";
		showTipMsg("数据提交中.....");
		requestType = "2";
		startRequestUrl();
	}
	public  void  setOk(String  compete_id)
	{
		id= compete_id;
		showTipMsg("数据提交中.....");
		requestType = "3";
		startRequestUrl(); 
		
	}
	public  void  setNo(String id)
	{
		 this.id = id;
		 status ="3";
		 showTipMsg("数据提交中.....");
		 requestType = "2";
		 startRequestUrl();
	}
	@Override
	public void onClick(View v)
	{
		intent = new Intent();
		String sdt="";
		
		switch (v.getId())
		{
		case R.id.bookingBtn:
			// Drops the trailing comma, so "5,12," becomes "5,12"; with no ids collected sdt stays
			// empty and is still sent.
			if(Sb.toString().length()>1)
			{
				sdt=Sb.toString().substring(0,Sb.toString().length()-1);  
			}
			intent.setClass(this, Set_competeActivity.class);
			intent.putExtra("competeId_str", sdt);
			// Read from the intent rather than the id field, because the field may now hold a bid
			// id.
			intent.putExtra("order_id", getIntent().getStringExtra("id"));
			startActivity(intent);
			break;
		}
	}
	@Override
	public void startRequestUrl() 
	{
		// requestType must be set before this call, because a switch on a null String throws
		// NullPointerException.
		super.startRequestUrl();
		switch (requestType)
		{
		case "1":
			 FormEncodingBuilder  feBuilder =new FormEncodingBuilder();
			 feBuilder.add("member_id",NursingApplication.getInstance().userBean.getId());
			 feBuilder.add("token",NursingApplication.getInstance().userBean.getToken());
			 feBuilder.add("id",id);
			 feBuilder.add("app", "android");
			 initData(Communication.UrlHead+"c=Order&a=auctionList2", feBuilder, init_ok, ResultNo);
		  break;
		case "2":
			 FormEncodingBuilder  refuseBuilder =new FormEncodingBuilder();
			 refuseBuilder.add("member_id",NursingApplication.getInstance().userBean.getId());
			 refuseBuilder.add("token",NursingApplication.getInstance().userBean.getToken());
			 refuseBuilder.add("compete_id",id);
			 refuseBuilder.add("status", status);
			 initData(Communication.UrlHead+"c=Order&a=refuseInterview", refuseBuilder, dele_ok, ResultNo);
			break;
		case "3":
			 FormEncodingBuilder  passBuilder =new FormEncodingBuilder();
			 passBuilder.add("member_id",NursingApplication.getInstance().userBean.getId());
			 passBuilder.add("token",NursingApplication.getInstance().userBean.getToken());
			 passBuilder.add("compete_id",id);
			 initData(Communication.UrlHead+"c=Order&a=passInterview", passBuilder, set_ok, ResultNo);
			break;
		
		}
	}

}
