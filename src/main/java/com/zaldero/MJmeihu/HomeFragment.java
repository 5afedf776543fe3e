/*
 * Runs a home screen that fills a picture carousel, a horizontal strip of packages, a list of
 * recommended services with favourite hearts and a vertical news ticker from one index response.
 * On the first launch in a process it shows a start screen and then a welcome screen. Later
 * launches load the index directly. Every request goes through startRequestUrl, which switches on
 * the inherited requestType string set just before the call. Replies come back as Handler messages
 * whose `what` code picks the part of the UI to rebuild. A single-thread scheduled executor
 * advances the carousel every 7 seconds between onStart and onStop, and a Baidu LocationClient
 * fills the city label.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalbeza.GDMap.NetUtil;
import com.jalbeza.GDMap.ToastUtil;
import com.jalbeza.adapter.AdvertViewPagerAdapter;
import com.jalbeza.adapter.RecommendProjectAdapter;
import com.jalbeza.bean.AdvertBean;
import com.jalbeza.bean.AntenatalBean;
import com.jalbeza.bean.BaseBean;
import com.jalbeza.bean.CityListBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.RecommendBean;
import com.jalbeza.bean.Sentence;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.common;
import com.jalbeza.common.imgCommon;
import com.jalbeza.ui.NurseryPackage_DetailActivity;
import com.jalbeza.ui.Nursery_Tec_DetailActivity;
import com.jalbeza.ui.Postpartum_Care_DetailActivity;
import com.jalbeza.ui.StartActivity;
import com.jalbeza.ui.WelcomeActivity;
import com.jalbeza.widget.FlowIndicator;
import com.jalbeza.widget.MyScrollView;
import com.jalbeza.widget.MyScrollView.OnScrollListener;
import com.jalbeza.widget.RefreshableView;
import com.jalbeza.widget.RefreshableView.RefreshListener;
import com.jalbeza.widget.VerticalScrollTextView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener for the fixed tab icons, the city header and the news row, and
 * OnScrollListener so the scroll position decides whether the back-to-top button is visible.
 */
public class HomeFragment extends BaseFragment implements OnClickListener, OnScrollListener {
	private TextView	       last_time, last_time_hour, last_time_mint, last_time_secon, home_intro;
	private TextView	       home_TealNameA, home_TealNameB, home_limitCountA, home_limitCountB, origin_priceA, origin_priceB, origin_priceC,
			origin_priceD;
	private TextView	       TealPriceA, TealPriceB, TealPriceC, TealPriceD, home_tec_TealNameA, home_tec_TealNameB, home_tec_limitCountA,
			home_tec_limitCountB;
	private LinearLayout	   RLback, projectList, line_zixun, hori_line;
	private MyScrollView	   scrollView;
	private ImageView	       projectImg, careImg, nurseryImg, bookingImg, callImg;
	/**
	 * Static, so it outlives re-creation of the fragment within the same process. It is set true
	 * once the welcome screen returns with RESULT_OK or RESULT_CANCELED, and after that
	 * welcomeActivity loads the index directly instead of starting the welcome screen again.
	 */
	private static boolean	   IsLoad	         = false;
	private Button	           mFloatView;
	private FlowIndicator	   dots;
	private int	               width, height;
	private VerticalScrollTextView	zixun_text;
	/**
	 * Created in onStart and shut down in onStop. A shut-down executor cannot be restarted, so
	 * each onStart builds a new one.
	 */
	private ScheduledExecutorService	scheduledExecutorService;
	private View	           rootView;
	private RefreshableView	   downScrollview;
	private ViewPager	       VPAdvert;
	private WindowManager mWindowManager;  
    private WindowManager.LayoutParams wmParams; 
	

	/**
	 * Handler message codes. They share the `what` space with the inherited ResultNo code, so a
	 * new code must not reuse that value.
	 */
	private final int	       imgChange	 = 1001;
	private final int	       init_ok	     = 1002;
	private final int	       add_ser_ok	 = 1003;
	private final int	       cancel_ser_ok	= 1004;
	private final int	       update_ok	 = 1005;
	private final int	       update_no	 = 1006;
	private final int	       downloadApk_ok	= 1007;
	private final int	       downloadApk_no	= 1008;
	/**
	 * Index of the visible carousel page. ScrollTask writes it on the executor thread, and
	 * AdvertPageChangeListener writes it on the UI thread when the user swipes.
	 */
	private int	               currentItem	 = 0;
	private RecommendProjectAdapter	recommendProjectAdapter;
	/**
	 * Id of the service targeted by the pending favourite request. On success the handler looks
	 * for this id in recommendBeans, so a second toggle before the reply changes which bean gets
	 * updated.
	 */
	private String serviceId = "";
	private int	               count;
	/**
	 * Index into commonBeans used by intnefind to pick the item to open.
	 */
	private int	               inte_get;
	private TextView	       locationCityTv;
	private List<AntenatalBean>	antenatalBeans;
	private List<RecommendBean>	recommendBeans;
	/**
	 * Static, so every instance in the process shares it. It is reassigned from each index
	 * response and read by adapterProjectListHori and intnefind.
	 */
	private static List<CommonBean>	commonBeans;
	private String lngCityName;
	private ArrayList<CityListBean>	mList	= new ArrayList<CityListBean>();
	private LinearLayout	   xianshi_line1, xianshi_line2, xianshi_line3, xianshi_line4;
	private int	               home_restCountA, home_restCountB, home_tec_restCountA, home_tec_restCountB;
	/* 创建 LocationClient 类的实例 */
	private LocationClient	   locationClient	= null;
	/**
	 * Read in onActivityResult when the welcome screen returns RESULT_OK, where it becomes
	 * baseBean. It must already hold the index data by the time that result is delivered.
	 */
	public static BaseBean	   tempBean;
	private ProgressDialog pd;
	/**
	 * Written by the download thread before it posts downloadApk_ok, then read by the handler to
	 * start the install.
	 */
	private File apkFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns true when the scroll offset is 0 or less. It needs findAllView to have run first,
	 * because scrollView is only set there.
	 */
	public boolean isAtTop() {
		if (this.scrollView.getScrollY() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The inflated view is cached across view re-creation. It is detached from its old parent
	 * before being returned because a View can have only one parent, and adding it again while
	 * still attached would throw IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home_nursing_test, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 第一次进入软件
		if (!NursingApplication.getInstance().isStart) {
			// Marks the process as started so that re-creating the fragment skips the start
			// screen. The result code Struts.start_ok then calls welcomeActivity from
			// onActivityResult.
			NursingApplication.getInstance().isStart = true;
			// Binds the view fields right away so they exist while the start screen is showing and
			// before welcomeActivity runs.
			findAllView();
			Intent intent = new Intent(getActivity(), StartActivity.class);
			startActivityForResult(intent, Struts.start_ok);
		} else {
			// IsLoad是静态的:同一进程里重新创建的页面(handler还没有)仍要初始化
			if (!IsLoad || handler == null) {
				// Runs when the welcome screen has not yet been shown in this process, or when
				// this is a new fragment instance whose inherited handler has not been created
				// yet.
				welcomeActivity();
			}
		}
	}

	// 非第一次进入软件或第一次进入软件后
	private void welcomeActivity() {
		// 消息处理中心
		handler = new Handler() {
			// Every network reply and the carousel tick arrive on this handler. Because it is
			// created on the UI thread, each branch can touch views and dialogs directly.
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case imgChange:
						VPAdvert.setCurrentItem(currentItem);
						break;
					// Calls advertAdapter first because it replaces an empty or missing carousel
					// with one placeholder entry. ScrollTask divides by the carousel size, so that
					// size must never be 0.
					case init_ok:
						advertAdapter();
						commonBeans = baseBean.getData().getMas();
						recommendBeans = baseBean.getData().getRecommend();
						antenatalBeans = baseBean.getData().getAntenatal();

						adapterProjectList();
						adapterProjectListHori();
						zixun();
						downScrollview.finishRefresh();
						mProgressDialog.dismiss();
						break;
					// Finds the first recommended bean whose id equals serviceId and marks it as a
					// favourite. The whole list is then rebuilt, because the heart icon and its
					// tag are set only when an item is built.
					case add_ser_ok:
						for (RecommendBean recommendBean : recommendBeans) {
							if (recommendBean.getId().equals(serviceId)) {
								recommendBean.setFav("1");// 前端是否选中 0：未选中 1：选中
								break;
							}
						}
						adapterProjectList();
						mProgressDialog.dismiss();
						break;
					// Mirror of add_ser_ok: it clears the favourite flag on the matching bean and
					// rebuilds the list.
					case cancel_ser_ok:
						for (RecommendBean recommendBean : recommendBeans) {
							if (recommendBean.getId().equals(serviceId)) {
								recommendBean.setFav("0");
								break;
							}
						}
						adapterProjectList();
						mProgressDialog.dismiss();
						break;
					// Reply to the version check. Confirming starts the APK download, while
					// cancelling falls through to a normal index load, the same path as update_no.
					case update_ok:
						mProgressDialog.dismiss();
						AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
						builer.setTitle("版本升级");
						builer.setMessage("检测到新版本，请及时更新");
						builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downLoadApk();
								dialog.dismiss();
							}
						});

						builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showTipMsg("数据加载中.....");
								requestType = "1";
								startRequestUrl();
							}
						});
						AlertDialog dialog = builer.create();
						dialog.show();
						break;
					case update_no:
						mProgressDialog.dismiss();
						showTipMsg("数据加载中.....");
						requestType = "1";
						startRequestUrl();
						break;
					// The download thread posts this after apkFile is set, so installApk receives
					// the downloaded file.
					case downloadApk_ok:
						pd.dismiss();
						installApk(apkFile);
						break;
					// When the download fails, the page skips the update and loads the index
					// instead.
					case downloadApk_no:
						pd.dismiss();
						mProgressDialog.dismiss();
						showTipMsg("数据加载中.....");
						requestType = "1";
						startRequestUrl();
						break;
					// Shared failure path for every request in this class. It shows the server's
					// error message from baseBean and ends any pull-to-refresh in progress.
					case ResultNo:
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						downScrollview.finishRefresh();
						break;
				}
				super.handleMessage(msg);
			}
		};
		// Must run before swipInit and createFloatView, because both of them dereference views
		// that findAllView looks up.
		findAllView();
		swipInit();
		startLocation();

		// Once the welcome screen has been shown in this process, the index loads straight away.
		// Otherwise the welcome screen is started, and its result in onActivityResult supplies the
		// data through tempBean.
		if (IsLoad) {
			// 欢迎界面本进程已显示过,直接加载首页数据
			requestType = "1";
			startRequestUrl();
		} else {
			Intent intent = new Intent(getActivity(), WelcomeActivity.class);
			startActivityForResult(intent, Struts.welcome);
		}
		// 主页面浮动按钮
		createFloatView();
	}

	// 添加回滚到顶部按钮，控制其显示与消失
	public void createFloatView() {
		// Scrolls to the top and hides the button at once rather than waiting for onScroll to
		// report an offset of 30 or less.
		mFloatView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				scrollView.scrollTo(0, 0);
				mFloatView.setVisibility(View.GONE);
			}
		});
	}

	// 接口类对象
	public void onScroll(int scrollY) {
		// Threshold in pixels: scrollY 31 shows the button, and scrollY 30 or less hides it.
		if (scrollY > 30) {
			mFloatView.setVisibility(View.VISIBLE);
		} else {
			mFloatView.setVisibility(View.GONE);
		}
	}

	// 填充view的数据
	private void fullData() {
		if (baseBean != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd日HH时mm分ss秒");
		}
		// Closes the inherited progress dialog at the end of the welcome-data path that goes
		// through init.
		mProgressDialog.dismiss();
	}

	// 初始化数据
	private void init() {
		// Used when the welcome screen hands over data. Unlike the init_ok branch, it does not set
		// commonBeans or call zixun: the onActivityResult caller sets commonBeans before calling
		// it and calls zixun afterwards.
		advertAdapter();

		recommendBeans = baseBean.getData().getRecommend();
		antenatalBeans = baseBean.getData().getAntenatal();

		adapterProjectList();
		adapterProjectListHori();
		fullData();
	}

	// 为下拉列表添加刷新功能
	@SuppressLint("InlinedApi")
	private void swipInit() {
		// Pulling down reloads the index. finishRefresh is called in the init_ok and ResultNo
		// branches to end the refresh animation.
		downScrollview.setRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh(RefreshableView view) {
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	// 检查版本信息是否更新
	private void checkApkUpdate() {
		// Sends the installed versionCode to the server. The reply is routed to update_ok or
		// update_no. If the package lookup fails, the stack trace is printed and no request is
		// sent.
		try {
			showTipMsg("检查更新中.....");
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
			int curVersionCode = packInfo.versionCode;
			initData(Communication.UrlHead + "c=Public&a=version&type=android" + "&v=" + curVersionCode, update_ok, update_no);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 下载新版本
	private void downLoadApk() {
		// The download runs on a worker thread so it does not block the UI. Its outcome is posted
		// to the handler, so dismissing the dialog and installing happen back on the UI thread.
		pd = new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			public void run() {
				try {
					apkFile = Communication.downLoadAPKFromServer(baseBean.getData().getNew_version_url(), pd);
					handler.sendEmptyMessage(downloadApk_ok);
				} catch (Exception e) {
					handler.sendEmptyMessage(downloadApk_no);
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 安装新版本
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 横向推荐列表的Adapter适配器
	private void adapterProjectListHori() {

		// Clears the previous items so that repeated refreshes do not append duplicates.
		hori_line.removeAllViews();

		if (commonBeans != null) {
			// Inflates one item per bean. The loop variable is final so each click listener
			// captures its own bean.
			for (final CommonBean commendBean : commonBeans) {
				View converView = View.inflate(getActivity(), R.layout.home_horizontal_list, null);
				converView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An is_ma_item value of "1" opens the package detail screen and "2" opens
						// the tec detail screen. Any other value does nothing on click.
						if (commendBean.getIs_ma_item().equals("1")) {
							Intent intent = new Intent(getActivity(), NurseryPackage_DetailActivity.class);
							intent.putExtra("title", commendBean.getTitle());
							intent.putExtra("id", commendBean.getId());
							// Maps known titles to "1", "2" or "3". A title that matches none
							// leaves projectNameInt at whatever it was last set to, starting from
							// "1".
							if (commendBean.getTitle().equals("月馨陪护")) {
								projectNameInt = "1";
							} else if (commendBean.getTitle().equals("倍浓爱护")) {
								projectNameInt = "2";
							} else if (commendBean.getTitle().equals("尊爱呵护")) {
								projectNameInt = "3";
							}
							intent.putExtra("projectNameInt", projectNameInt);
							// IsRest is true when at least one slot is left this month. For
							// example, a limit of "10" with "9" used gives 1, so true, while "10"
							// used gives 0, so false. A non-numeric string makes Integer.valueOf
							// throw NumberFormatException.
							intent.putExtra(
									"IsRest",
									Integer.valueOf(commendBean.getLimit_by_month())
											- Integer.valueOf(commendBean.getLimit_by_month_used()) >= 1 ? true : false);
							startActivityForResult(intent, 3100);
						} else if (commendBean.getIs_ma_item().equals("2")) {
							Intent intent = new Intent(getActivity(), Nursery_Tec_DetailActivity.class);
							intent.putExtra("title", commendBean.getTitle());
							intent.putExtra("id", commendBean.getId());
							if (commendBean.getTitle().equals("爱心育婴师")) {
								projectNameInt = "1";
							} else if (commendBean.getTitle().equals("钻石育婴师")) {
								projectNameInt = "2";
							} else if (commendBean.getTitle().equals("皇冠育婴师")) {
								projectNameInt = "3";
							}
							intent.putExtra("projectNameInt", projectNameInt);
							intent.putExtra(
									"IsRest",
									Integer.valueOf(commendBean.getLimit_by_month())
											- Integer.valueOf(commendBean.getLimit_by_month_used()) >= 1 ? true : false);
							startActivityForResult(intent, 3200);
						}
					}
				});
				ImageView imgHead = (ImageView) converView.findViewById(R.id.home_Teal_img);
				TextView title = (TextView) converView.findViewById(R.id.home_TealName);
				TextView price = (TextView) converView.findViewById(R.id.home_Teal_price);
				TextView discountPrice = (TextView) converView.findViewById(R.id.home_Teal_Origin_price);
				ImageView concernImg = (ImageView) converView.findViewById(R.id.home_Teal_imageview);

				imgCommon.getImageLoader(commendBean.getLimit_pic(), imgHead, getActivity(), R.drawable.photo1, 0, 0);
				title.setText(commendBean.getTitle());
				price.setText("¥" + commendBean.getBase_price());
				discountPrice.setText("¥" + commendBean.getOrigin_price());
				// ORs in the strike-through flag so the other paint flags already set are kept.
				discountPrice.getPaint().setFlags(discountPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 加中划线
				// Each item is freshly inflated, so when is_limit is neither "1" nor "2" the badge
				// simply stays at the layout default.
				if (commendBean.getIs_limit().equals("1")) {
					concernImg.setBackgroundResource(R.drawable.home_qiang);
				} else if (commendBean.getIs_limit().equals("2")) {
					concernImg.setBackgroundResource(R.drawable.home_jian);
				}
				hori_line.addView(converView);
			}
		}

	}

	// 加载推荐项目
	private void adapterProjectList() {
		// Cleared and rebuilt on every load and every favourite change, using the current fav
		// flags.
		projectList.removeAllViews();
		if (recommendBeans != null) {
			for (final RecommendBean recommendBean : recommendBeans) {
				View convertView = View.inflate(getActivity(), R.layout.recommend_project, null);
				convertView.setOnClickListener(new OnClickListener() {// 跳转不同页面，传不同id
					public void onClick(View v) {
						if (recommendBean.getIs_ma_item().equals("1")) {
							Intent intent = new Intent(getActivity(), NurseryPackage_DetailActivity.class);
							intent.putExtra("title", recommendBean.getTitle());
							intent.putExtra("id", recommendBean.getId());
							intent.putExtra("IsRest", true);
							startActivityForResult(intent, 3100);
						} else if (recommendBean.getIs_ma_item().equals("0")) {
							Intent intent = new Intent(getActivity(), Postpartum_Care_DetailActivity.class);
							intent.putExtra("Id", recommendBean.getId());
							startActivityForResult(intent, 3200);
						} else if (recommendBean.getIs_ma_item().equals("2")) {
							Intent intent = new Intent(getActivity(), Nursery_Tec_DetailActivity.class);
							intent.putExtra("title", recommendBean.getTitle());
							intent.putExtra("id", recommendBean.getId());
							intent.putExtra("IsRest", true);
							startActivityForResult(intent, 3200);
						}
					}

				});

				ImageView imgHead = (ImageView) convertView.findViewById(R.id.imgHead);

				TextView title = (TextView) convertView.findViewById(R.id.title);
				TextView content = (TextView) convertView.findViewById(R.id.content);
				TextView price = (TextView) convertView.findViewById(R.id.price);
				TextView discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
				ImageView concernImg = (ImageView) convertView.findViewById(R.id.concernImg);

				imgCommon.getImageLoader(recommendBean.getTitlepic(), imgHead, getActivity(), R.drawable.photo1, 124, 124);
				title.setText(recommendBean.getTitle());
				content.setText(recommendBean.getIntro());
				discountPrice.setText(recommendBean.getBase_price() + "元");
				price.setText(recommendBean.getOrigin_price() + "元");
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 加中划线
				// The fav state is stored as a tag on the heart view, so the click handler acts on
				// the state as it was rendered rather than reading the bean.
				if (recommendBean.getFav().equals("0")) {
					concernImg.setTag(R.id.is_ma_item, "0");
					concernImg.setBackgroundResource(R.drawable.heart4);
				} else if (recommendBean.getFav().equals("1")) {
					concernImg.setTag(R.id.is_ma_item, "1");
					concernImg.setBackgroundResource(R.drawable.heart3);
				}
				concernImg.setTag(R.id.service_id, recommendBean.getId());
				// Looks up the same view as concernImg again, into a final local that the
				// anonymous listener can capture.
				final ImageView imgConcern = (ImageView) convertView.findViewById(R.id.concernImg);
				concernImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 先判断是否需要登录，如果需要登陆则跳转到登陆页面去登陆
						if (NursingApplication.getInstance().isLogin) {
							if (imgConcern.getTag(R.id.is_ma_item).toString().equals("0")) {
								addService(imgConcern.getTag(R.id.service_id).toString());
							} else if (imgConcern.getTag(R.id.is_ma_item).toString().equals("1")) {
								cancelService(imgConcern.getTag(R.id.service_id).toString());
							}
						} else {
							GoLogin();
						}
					}
				});
				projectList.addView(convertView);
			}
		}
	}

	// 轮播图的Adapter适配器
	private void advertAdapter() {
		// A missing or empty carousel becomes a single blank AdvertBean. For example, an empty
		// list gives a size of 1, which means one dot and one page, and keeps the modulo in
		// ScrollTask valid.
		if (baseBean.getData().getCarousel() == null || baseBean.getData().getCarousel().size() < 1) {
			AdvertBean advertBean = new AdvertBean();
			List<AdvertBean> advertBeans = new ArrayList<AdvertBean>();
			if (advertBeans != null) {
				advertBeans.add(advertBean);
			}
			baseBean.getData().setCarousel(advertBeans);
		}
		dots.setCount(baseBean.getData().getCarousel().size());
		VPAdvert.setAdapter(new AdvertViewPagerAdapter(getActivity(), baseBean.getData().getCarousel(), getActivity()));
		VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());
	}

	// 加载咨询文字
	private void zixun() {
		// Each title becomes a Sentence numbered by its position. The label is overwritten on
		// every pass, so only the last index decides it: 3 titles end on i=2, giving "最新", and 2
		// titles end on i=1, giving "热门". A null list leaves both the ticker and the label
		// untouched.
		List<Sentence> lst = new ArrayList<Sentence>();
		if (antenatalBeans != null) {
			for (int i = 0; i < antenatalBeans.size(); i++) {
				Sentence sen = new Sentence(i, antenatalBeans.get(i).getTitle());
				lst.add(i, sen);
				if (i % 2 == 0) {
					home_intro.setText("最新");
				} else {
					home_intro.setText("热门");
				}
			}
			zixun_text.setList(lst);
			zixun_text.updateUI();
		}
	}

	// 初始化页面元素
	@SuppressLint("ShowToast")
	private void findAllView() {
		// Looks up views through the activity rather than rootView, so the fragment's layout must
		// already be part of the activity's view hierarchy. It also registers this fragment as the
		// scroll and click listener.
		locationCityTv = (TextView) getActivity().findViewById(R.id.locationCityTv);// 城市
		last_time = (TextView) getActivity().findViewById(R.id.last_time);// 剩余时间day
		last_time_hour = (TextView) getActivity().findViewById(R.id.last_time_hour);// 剩余时间Hour
		last_time_mint = (TextView) getActivity().findViewById(R.id.last_time_mint);// 剩余时间minute
		last_time_secon = (TextView) getActivity().findViewById(R.id.last_time_secon);// 剩余时间second
		// 新闻
		zixun_text = (VerticalScrollTextView) getActivity().findViewById(R.id.zixun_text);// 滚动新闻
		home_intro = (TextView) getActivity().findViewById(R.id.home_intro);

		// 新项目
		home_tec_TealNameB = (TextView) getActivity().findViewById(R.id.home_tec_TealNameB);// 新项目名称
		home_tec_TealNameA = (TextView) getActivity().findViewById(R.id.home_tec_TealNameA);// 新项目标题
		home_tec_limitCountB = (TextView) getActivity().findViewById(R.id.home_tec_limitCountB);// 新限购次数
		home_tec_limitCountA = (TextView) getActivity().findViewById(R.id.home_teclimitCountA);// 新限购次数标题

		home_TealNameB = (TextView) getActivity().findViewById(R.id.home_TealNameB);// 热门项目名称
		home_TealNameA = (TextView) getActivity().findViewById(R.id.home_TealNameA);// 热门项目标题
		home_limitCountB = (TextView) getActivity().findViewById(R.id.home_limitCountB);// 热门限购次数
		home_limitCountA = (TextView) getActivity().findViewById(R.id.home_limitCountA);// 热门限购次数标题
		origin_priceA = (TextView) getActivity().findViewById(R.id.origin_priceA);// 原价A
		TealPriceA = (TextView) getActivity().findViewById(R.id.TealPriceA);
		origin_priceB = (TextView) getActivity().findViewById(R.id.origin_priceB);// 原价B
		TealPriceB = (TextView) getActivity().findViewById(R.id.TealPriceB);
		origin_priceC = (TextView) getActivity().findViewById(R.id.origin_priceC);// 原价C
		TealPriceC = (TextView) getActivity().findViewById(R.id.TealPriceC);
		origin_priceD = (TextView) getActivity().findViewById(R.id.origin_priceD);// 原价D
		TealPriceD = (TextView) getActivity().findViewById(R.id.TealPriceD);
		// 可能感兴趣
		projectList = (LinearLayout) getActivity().findViewById(R.id.projectList);// 感兴趣项目
		// 下拉刷新
		downScrollview = (RefreshableView) getActivity().findViewById(R.id.downScrollview);
		// 轮播图
		VPAdvert = (ViewPager) getActivity().findViewById(R.id.VPAdvert);
		RLback = (LinearLayout) getActivity().findViewById(R.id.RLback);// 城市选择
		scrollView = (MyScrollView) getActivity().findViewById(R.id.scrollView);
		mFloatView = (Button) getActivity().findViewById(R.id.float_id);
		dots = (FlowIndicator) getActivity().findViewById(R.id.home_dot);
		// 选项卡
		projectImg = (ImageView) getActivity().findViewById(R.id.projectImg);
		careImg = (ImageView) getActivity().findViewById(R.id.careImg);
		nurseryImg = (ImageView) getActivity().findViewById(R.id.nurseryImg);
		bookingImg = (ImageView) getActivity().findViewById(R.id.bookingImg);
		callImg = (ImageView) getActivity().findViewById(R.id.callImg);
		scrollView.setOnScrollListener(this);
		projectImg.setOnClickListener(this);
		careImg.setOnClickListener(this);
		bookingImg.setOnClickListener(this);
		callImg.setOnClickListener(this);
		nurseryImg.setOnClickListener(this);
		RLback.setOnClickListener(this);
		line_zixun = (LinearLayout) getActivity().findViewById(R.id.line_zixun);
		hori_line = (LinearLayout) getActivity().findViewById(R.id.hori_line);
		line_zixun.setOnClickListener(this);
	}

	/**
	 * Dispatches clicks by view id. The city picker opens only while the network is connected, and
	 * any other id is ignored.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.RLback:
				if (NetUtil.isConnected(getActivity())) {
					common.startActivityWithResult(getActivity(), ".CityListActivity", Struts.Nursery_city);
				} else {
					ToastUtil.show(getActivity(), "请连接网络...");
				}
				break;
			case R.id.callImg:
				// ACTION_CALL dials directly without showing the dialer, which needs the
				// CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			case R.id.projectImg:
				common.startActivityWithResult(getActivity(), ".Nursery_ProjectActivity", Struts.home_project);
				break;
			case R.id.careImg:
				common.startActivityWithResult(getActivity(), ".Postpartum_CareTestActivity", Struts.home_care_test);
				break;
			case R.id.nurseryImg:
				common.startActivityWithResult(getActivity(), ".Nursery_TecActivity", Struts.home_nursery);
				break;
			case R.id.line_zixun:
				common.startActivityWithResult(getActivity(), ".Timely_Reference_Activity", 1200);
				break;
			case R.id.bookingImg:
				common.startActivityWithResult(getActivity(), ".BookingMaternityMatron", Struts.BookingMaternit);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the detail screen for commonBeans[inte_get] by the same type codes as the recommended
	 * list. IsRest comes from the stored rest counts rather than the bean.
	 */
	public void intnefind() {
		if (commonBeans.get(inte_get).getIs_ma_item().equals("1")) {
			Intent intent = new Intent(getActivity(), NurseryPackage_DetailActivity.class);
			intent.putExtra("title", commonBeans.get(inte_get).getTitle());
			intent.putExtra("id", commonBeans.get(inte_get).getId());
			intent.putExtra("IsRest", home_restCountA >= 1 ? true : false);
			startActivityForResult(intent, 3100);
		} else if (commonBeans.get(inte_get).getIs_ma_item().equals("0")) {
			Intent intent = new Intent(getActivity(), Postpartum_Care_DetailActivity.class);
			intent.putExtra("Id", commonBeans.get(inte_get).getId());
			startActivityForResult(intent, 3200);
		} else if (commonBeans.get(inte_get).getIs_ma_item().equals("2")) {
			Intent intent = new Intent(getActivity(), Nursery_Tec_DetailActivity.class);
			intent.putExtra("title", commonBeans.get(inte_get).getTitle());
			intent.putExtra("id", commonBeans.get(inte_get).getId());
			intent.putExtra("IsRest", home_restCountB >= 1 ? true : false);
			startActivityForResult(intent, 3200);
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
			case "1":
				initData(Communication.UrlHead + "c=Index&a=index&member_id=" + NursingApplication.getInstance().userBean.getId(), init_ok,
						ResultNo);
				break;
			case "2":
				showTipMsg("添加收藏中.....");
				FormEncodingBuilder builder = new FormEncodingBuilder();
				builder.add("service_id", serviceId);
				builder.add("member_id", NursingApplication.getInstance().userBean.getId());
				builder.add("token", NursingApplication.getInstance().userBean.getToken());
				initData(Communication.UrlHead + "c=Member&a=addSerFav", builder, add_ser_ok, ResultNo);
				break;
			case "3":
				showTipMsg("取消收藏中.....");
				FormEncodingBuilder builder2 = new FormEncodingBuilder();
				builder2.add("service_id", serviceId);
				builder2.add("member_id", NursingApplication.getInstance().userBean.getId());
				builder2.add("token", NursingApplication.getInstance().userBean.getToken());
				initData(Communication.UrlHead + "c=Member&a=cancelSerFav", builder2, cancel_ser_ok, ResultNo);
				break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// After login, the index is reloaded only when login succeeded.
			case 2500:// 登录返回
				if (resultCode == FragmentActivity.RESULT_OK) {
					requestType = "1";
					startRequestUrl();
				}
				break;
			// Both detail request codes reload the index whatever the result code, so limits and
			// favourites are refreshed after the user returns.
			case 3100:// 月护理项目，项目点击进入详情
				requestType = "1";
				startRequestUrl();
				break;
			case 3200:// 项目点击进入详情
				requestType = "1";
				startRequestUrl();
				break;
			// The start screen must return RESULT_OK for the app to continue. Any other result
			// closes the hosting activity.
			case Struts.start_ok:// 第一次进入软件
				if (resultCode == FragmentActivity.RESULT_OK) {
					welcomeActivity();
				} else {
					getActivity().finish();
				}
				break;
			case Struts.welcome:// 欢迎界面
				// Sets commonBeans and antenatalBeans before init and zixun, because init builds
				// the horizontal strip from commonBeans and zixun reads antenatalBeans.
				if (resultCode == FragmentActivity.RESULT_OK) {
					IsLoad = true;
					baseBean = tempBean;
					commonBeans = baseBean.getData().getMas();
					antenatalBeans = baseBean.getData().getAntenatal();
					init();
					zixun();
				} else if (resultCode == FragmentActivity.RESULT_CANCELED) {
					IsLoad = true;
					Toast.makeText(getActivity(), data.getStringExtra("ErrMsg"), Toast.LENGTH_SHORT).show();
				} else {
					getActivity().finish();
				}
				break;
			case Struts.Nursery_city:// 城市选择完毕后返回
				// Shows the picked city, or falls back to "上海" when the result carries no name.
				if (resultCode == FragmentActivity.RESULT_OK) {
					lngCityName = data.getStringExtra("lngCityName");
					if (lngCityName != null) {
						locationCityTv.setText(lngCityName);
					} else {
						locationCityTv.setText("上海");
					}
				}
				break;
		}
	}

	// 项目名称int值
	private String	projectNameInt	= "1";

	// 轮播图页面切换监听
	private class AdvertPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes so the auto-advance carries on from the
			// page the user left, and moves the dot indicator to match.
			currentItem = position;
			dots.setSeletion(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	// 定位服务开启
	private void startLocation() {
		// Stops any earlier client first so two clients never report at once. A new client and
		// listener are then built with a 5000 ms repeat interval. Any exception is only printed.
		try {
			// 先停掉上一次启动的定位
			if (locationClient != null) {
				locationClient.stop();
			}
			MyLocationListenner myListener = new MyLocationListenner();
			locationClient = new LocationClient(getActivity());
			locationClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all"); // 返回的定位结果包含地址信息
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
			option.disableCache(true);
			option.setPoiNumber(5); // 最多返回POI个数
			option.setPoiDistance(1000);
			option.setPoiExtraInfo(true);
			option.setPriority(1);
			locationClient.setLocOption(option);
			locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		// 设置广告条的播放时间，这里设置为7秒一换，如需更改为其他秒，换掉下面的7即可
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes 7 seconds after onStart and then every 7 seconds. The task runs off
		// the UI thread, so it only posts imgChange and the handler changes the page.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 7, 7, TimeUnit.SECONDS);
		super.onStart();
	}

	// 轮播图切换任务
	private class ScrollTask implements Runnable {// 任务的实际内容

		public void run() {
			// Wraps around the page count. For example, with 3 pages and currentItem 2, (2 + 1) %
			// 3 gives 0. This relies on advertAdapter having made the carousel non-empty.
			currentItem = (currentItem + 1) % baseBean.getData().getCarousel().size();
			handler.sendEmptyMessage(imgChange);
		}
	}

	// 添加收藏
	public void addService(String ServiceId) {
		// Stores the id before requesting, because startRequestUrl reads serviceId and the reply
		// handler matches on it.
		this.serviceId = ServiceId;
		requestType = "2";
		startRequestUrl();
	}

	// 取消收藏
	public void cancelService(String ServiceId) {
		// Same flow as addService, but with requestType "3" for the cancel request.
		this.serviceId = ServiceId;
		requestType = "3";
		startRequestUrl();
	}

	// 去登陆
	public void GoLogin() {
		// An implicit intent by action string. Its result comes back as request code 2500.
		Intent intent = new Intent();
		intent.setAction(".LoginActivity");
		startActivityForResult(intent, 2500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A saved non-empty "city" preference takes priority over location. An empty one starts a
		// new location request.
		String city = sp.getValue("city", "");
		if (!city.equals("")) {
			if (locationCityTv != null) {
				locationCityTv.setText(city);
			}
		} else {
			startLocation();
		}
		// Each resume returns the page to the top and hides the back-to-top button. The null check
		// covers a resume before findAllView has run.
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
			mFloatView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 定位服务结束
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates when the fragment is destroyed.
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	// 定位结果监听
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);
				// Only GPS and network fixes supply a city. Other fix types leave the buffer
				// empty, so the label is not changed.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append(location.getCity());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append(location.getCity());
				}
				if (sb.toString() != null && sb.toString().length() > 0) {
					Log.i("tag", sb.toString().substring(0, sb.toString().length() - 3));
					lngCityName = sb.toString();
					// With a network connection the located city is shown, and without one the
					// label falls back to "上海".
					if (NetUtil.isConnected(getActivity())) {
						if (locationCityTv != null) {
							locationCityTv.setText(lngCityName);
						}
					} else {
						locationCityTv.setText("上海");
					}
				}
				// Stops the repeating requests once any city name is known. That name may have
				// been set earlier by the city picker, in which case the client stops even if this
				// fix had no city.
				if (lngCityName != null) {
					if (locationClient != null) {
						locationClient.stop();
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
