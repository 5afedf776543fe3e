/*
 * Home screen that shows server-supplied cards as a swipeable stack: a left swipe sends a like, a
 * right swipe sends a favorite, and a tap opens a detail panel with a picture pager and labels. A
 * location client also tracks the city shown in the header. The first start runs StartActivity,
 * whose OK result calls welcomeActivity. welcomeActivity builds the Handler, binds the views,
 * starts location and, if nothing has loaded yet, opens the welcome screen. Requests pick a branch
 * through requestType and call startRequestUrl; their success and failure codes come back to the
 * Handler, which updates the list, shows dialogs or issues the next request. The static
 * commonBeans list is both the adapter's data and the queue whose first element is the top card.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalbeza.adapter.AdverImageviewAdapter;
import com.jalbeza.adapter.CardAdapter;
import com.jalbeza.bean.BaseBean;
import com.jalbeza.bean.CardMode;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.common;
import com.jalbeza.ui.MaternityMatronDetailActivityTest;
import com.jalbeza.ui.StartActivity;
import com.jalbeza.ui.WelcomeActivity;
import com.jalbeza.widget.FlowLayout;
import com.jalbeza.widget.SwipeFlingAdapterView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：首页
 **/
public class HomeFrament_Te extends BaseFragment implements View.OnClickListener{

    /**
     * Kept across view recreations, so onCreateView inflates the layout only once and hands back
     * the same tree afterwards.
     */
    private View                        rootView;
    //共有
    private Button                      left,right;//取消 收藏
    private LinearLayout                RLback;//切城市
    private Button                      info;//详细信息
    private ImageView                   callImg;//客服电话
    private TextView                    locationCityTv;
    /**
     * The card stack and the detail panel below it share one screen; onItemClicked and onClick
     * toggle their visibility so only one shows at a time.
     */
    private SwipeFlingAdapterView       flingContainer;
    private LinearLayout                home_liner;
    //listView的显示与详情之间的切换
    private ArrayList<CardMode> al;
    private CardAdapter adapter;
    private int i;

    //详情界面
    private ViewPager                   VPAdvert;//广告轮播图
    private TextView                    card_name,originName,age,jobAge,ServerCount;//名字  产地
    private ImageView                   home_xingji;
    private FlowLayout                  labelList;//标签
    /**
     * Index of the pager page last selected. AdvertPageChangeListener updates it, and the
     * imgChange case moves the pager back to it.
     */
    private int                         currentItem = 0;//当前广告页


    /**
     * These what codes must stay distinct from one another and from the failure code ResultNo.
     */
    private final int                   imgChange = 1001;
    /**
     * init_ok answers request "1" and init2_ok answers request "4". Both cases refill the card
     * list the same way; separate codes keep the two request types apart.
     */
    private final int                   init_ok = 1002;
    private final int                   add_ser_ok = 1003;
    private final int                   init2_ok = 2001;
    /**
     * Position of the card last tapped. It is static, so every instance of this fragment shares
     * it.
     */
    private static int                  currt_id;
    /**
     * Becomes true once the welcome screen returns either OK or cancelled. Because it is static,
     * later fragments in the same process skip the welcome screen.
     */
    private static boolean              IsLoad;
    /**
     * Read only on a successful welcome result, where it is copied into baseBean.
     */
    public static BaseBean              tempBean;

    /**
     * Replaced on each startLocation call. It is stopped in onDestroy and as soon as a city name
     * is known.
     */
    private LocationClient              locationClient  = null;
    /**
     * City from the last location fix or from the city picker result. Once it is non-null, the
     * location listener stops the client.
     */
    private String                      lngCityName;
    /**
     * Id of the card most recently swiped out, used as employee_id by requests "2" and "3". It
     * stays empty until the first swipe by a logged-in user.
     */
    private  String                     serviceId       = "";

    /**  当前视图对象  **/
    private CommonBean                  commonBean;

    /**  当前栏目对象集合  **/
    private static List<CommonBean>     commonBeans;

    /**
     * Success and failure codes of the version request; the update_ok case asks whether to
     * download the new version.
     */
    private final int                   update_ok = 1005;// 检测到新版本
    private final int                   update_no = 1006;// 检测不到新版本

    /**
     * Sent from the download thread so that dismissing dialogs and starting the install happen on
     * the Handler's thread.
     */
    private final int                   downloadApk_ok       = 1007;// 下载安装包成功
    private final int                   downloadApk_no       = 1008;// 下载安装包失败

    /**
     * Written by the download thread before it posts downloadApk_ok and read when that message is
     * handled, so the read follows the write.
     */
    private File                        apkFile;
    /**
     * A new dialog is created for each download and dismissed by either download result.
     */
    private ProgressDialog              pd;// 下载的时候，会弹出来

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses the cached root view. A View can have only one parent, so it is detached from any
     * earlier container before being returned; adding it again would otherwise throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) rootView = inflater.inflate(R.layout.activity_my, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
      return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isStart lives on the application object, so StartActivity runs only once per process.
        // Its result returns as request start_ok.
        if (!NursingApplication.getInstance().isStart) {
            NursingApplication.getInstance().isStart = true;
            findViewAll();
            Intent intent = new Intent(getActivity(), StartActivity.class);
            startActivityForResult(intent, Struts.start_ok);
        } else if (!IsLoad || handler == null) {
            // IsLoad is static: a fragment made again in the same process (no handler yet) still
            // sets itself up; onResume loads its data, without the welcome screen.
            welcomeActivity();
        }
    }

    /**
     * Called after StartActivity returns OK, and from onActivityCreated when this fragment is set
     * up again. Each call replaces the Handler, so messages go to the newest instance.
     */
    private   void      welcomeActivity(){
        handler = new Handler() {
            @SuppressLint("ShowToast")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case  imgChange:
                        VPAdvert.setCurrentItem(currentItem);
                        break;
                    // On the first result the server list becomes commonBeans and the adapter is
                    // built around it. Later results refill that same list object, because the
                    // adapter keeps a reference to it and needs only a change notification.
                    case  init_ok:
                        if (adapter == null) {
                            commonBeans = baseBean.getData().getMas();
                            adapterProject();//listView的显示与详情之间的切换
                        } else {
                            // Clearing and refilling, rather than assigning a new list, keeps the
                            // adapter and the swipe callbacks working on the same list instance.
                            commonBeans.clear();
                            commonBeans.addAll(baseBean.getData().getMas());
                            adapter.notifyDataSetChanged();
                        }
                        mProgressDialog.dismiss();
                        break;
                    // A like or favorite succeeded, so the home list is fetched again through
                    // request "4", whose result arrives as init2_ok.
                    case  add_ser_ok:
                        requestType = "4";
                        startRequestUrl();
                        break;
                    case  init2_ok:
                        if (adapter == null) {
                            commonBeans = baseBean.getData().getMas();
                            adapterProject();//listView的显示与详情之间的切换
                        } else {
                            commonBeans.clear();
                            commonBeans.addAll(baseBean.getData().getMas());
                            adapter.notifyDataSetChanged();
                        }
                        mProgressDialog.dismiss();
                        break;
                    // ResultNo is the failure code passed to every initData call in startRequestUrl.
                    // It shows the server's error message.
                    case ResultNo:
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                    // Confirming starts the download. Cancelling falls back to loading home data
                    // through request "1", as when no update is found.
                    case update_ok:// 检测到新版本
                        mProgressDialog.dismiss();
                        final AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
                        builer.setTitle("版本升级");
                        builer.setMessage("检测到新版本，请及时更新");
                        // 点确定的时候，自动下载，并且安装app
                        builer.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 1.下载app 下载从服务器获取的app路径 成功之后 消失
                                        downLoadApk();
                                        dialog.dismiss();
                                    }
                                });
                        builer.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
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
                    case update_no:// 检测不到新版本
                        mProgressDialog.dismiss();
                        showTipMsg("数据加载中.....");
                        requestType = "1";
                        startRequestUrl();
                        break;
                    // Installs only if the downloaded archive belongs to this app and is signed
                    // with the same signatures. Otherwise loading continues as if no update had
                    // been found.
                    case downloadApk_ok:// 下载安装包成功
                        pd.dismiss();
                        if (apkFile != null && matchesInstalledSignature(apkFile)) {
                            installApk(apkFile);
                        } else {
                            mProgressDialog.dismiss();
                            showTipMsg("数据加载中.....");
                            requestType = "1";
                            startRequestUrl();
                        }
                        break;
                    // A failed download ends like a declined update: both dialogs close and home
                    // data loads through request "1".
                    case downloadApk_no:// 下载安装包失败
                        pd.dismiss();
                        mProgressDialog.dismiss();
                        showTipMsg("数据加载中.....");
                        requestType = "1";
                        startRequestUrl();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // On the first-start path findViewAll already ran in onActivityCreated; running it again
        // reads the same ids and sets the same listeners.
        findViewAll();
        startLocation();
        // IsLoad is still false here only before the first welcome result in this process, so the
        // welcome screen opens at most until it has answered once.
        if (!IsLoad) {
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            startActivityForResult(intent, Struts.welcome);
        }
    }

    /**
     * 构造方法
     */
    public HomeFrament_Te(){
    }

    /**
     * 界面成员初始化
     */
    public void findViewAll() {

        // Views are found through the activity, not rootView, so these lookups work only once this
        // fragment's layout is part of the activity's view tree.
        left                = (Button)                  getActivity().findViewById(R.id.left);
        right               = (Button)                  getActivity().findViewById(R.id.right);
        callImg             = (ImageView)               getActivity().findViewById(R.id.callImg);
        RLback              = (LinearLayout)            getActivity().findViewById(R.id.RLback);
        info                = (Button)                  getActivity().findViewById(R.id.info);
        locationCityTv      = (TextView)                getActivity().findViewById(R.id.locationCityTv);
        flingContainer      = (SwipeFlingAdapterView)   getActivity().findViewById(R.id.frame);
        home_liner          = (LinearLayout)            getActivity().findViewById(R.id.home_liner);

        // The fragment itself listens for every clickable view, and onClick routes by view id.
        RLback.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        callImg.setOnClickListener(this);
        info.setOnClickListener(this);
        home_liner.setOnClickListener(this);
        VPAdvert            = (ViewPager)               getActivity().findViewById(R.id.VPAdvert);
        card_name           = (TextView)                getActivity().findViewById(R.id.card_name);
        originName          = (TextView)                getActivity().findViewById(R.id.originName);
        age                 = (TextView)                getActivity().findViewById(R.id.age);
        jobAge              = (TextView)                getActivity().findViewById(R.id.jobAge);
        ServerCount         = (TextView)                getActivity().findViewById(R.id.ServerCount);
        home_xingji         = (ImageView)               getActivity().findViewById(R.id.home_xingji);
        labelList           = (FlowLayout)              getActivity().findViewById(R.id.labelList);
        // A tap on the picture pager, like a tap on the detail panel, returns to the card stack.
        VPAdvert.setOnClickListener(this);
    }

    /**
     * Runs only while adapter is null, from the init_ok and init2_ok cases; later list updates
     * reuse the adapter made here.
     */
    private  void       adapterProject(){
        adapter = new CardAdapter(this, getActivity(), commonBeans);
        flingContainer.setAdapter(adapter);
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The card on top is always index 0 of commonBeans, so removing it here shifts the
                // next card to the front. The exit callback that follows keeps the id of the card
                // that left in serviceId, which requests "2" and "3" send.
                commonBeans.remove(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // A user who is not logged in is sent to login instead of sending the like. The
                // card has already been removed from the list, so it does not come back.
                if (!NursingApplication.getInstance().isLogin){
                    common.startActivityWithResult(getActivity(), ".LoginActivity", Struts.home_login);
                } else {
                    serviceId = ((CommonBean) dataObject).getId().toString();
                    requestType = "3";
                    startRequestUrl();
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // Same login check as a left exit. A logged-in user's right exit records the
                // card's id and sends the favorite request "2".
                if (!NursingApplication.getInstance().isLogin){
                    common.startActivityWithResult(getActivity(), ".LoginActivity", Struts.home_login);
                } else if (commonBeans == null){
                    Toast.makeText(getActivity(), "数据加载失败，刷新后加载", Toast.LENGTH_LONG).show();
                } else {
                    serviceId = ((CommonBean) dataObject).getId().toString();
                    requestType = "2";
                    startRequestUrl();
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                if (commonBeans == null){
                     //TODO 加载更多
                    commonBeans.addAll(baseBean.getData().getMas());
                    adapter.notifyDataSetChanged();
                }
            }

            // Negative progress fades the right indicator in and positive progress fades the left
            // one in. For example, -0.4 sets the right indicator's alpha to 0.4 and the left one's
            // to 0. Any exception from the lookup is logged and that frame is skipped.
            @Override
            public void onScroll(float scrollProgressPercent) {
                try {
                    View view = flingContainer.getSelectedView();
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The tapped position indexes commonBeans directly, because the adapter's items
                // are that list.
                currt_id = itemPosition;
                home_liner.setVisibility(View.VISIBLE);
                flingContainer.setVisibility(View.GONE);
                commonBean = commonBeans.get(itemPosition);
                homeAda();
            }
        });
    }

    /**
     * 首页详情界面刷新数据
     * */
    public void         homeAda(){
        // Fills the detail panel from the commonBean set by onItemClicked. Location codes "0" to
        // "3" map to region names; any other code leaves the previous text in place.
        card_name.setText(commonBean.getTitle());
        age.setText(String.valueOf(commonBean.getAge()));
        if (commonBean.getLocation().equals("0")) {
            originName.setText("不限");
        } else if (commonBean.getLocation().equals("1")) {
            originName.setText("南方");
        }else if (commonBean.getLocation().equals("2")) {
            originName.setText("北方");
        }else if (commonBean.getLocation().equals("3")) {
            originName.setText("江浙沪");
        }
        // Levels "0" and "1" both show lv_1, and "2" to "4" each have their own image. Any other
        // value keeps the previous card's background.
        if (commonBean.getIs_golden().equals("0")) {
            home_xingji.setBackgroundResource(R.drawable.lv_1);
        } else if (commonBean.getIs_golden().equals("1")) {
            home_xingji.setBackgroundResource(R.drawable.lv_1);
        } else if (commonBean.getIs_golden().equals("2")) {
            home_xingji.setBackgroundResource(R.drawable.lv_2);
        } else if (commonBean.getIs_golden().equals("3")) {
            home_xingji.setBackgroundResource(R.drawable.lv_3);
        } else if (commonBean.getIs_golden().equals("4")) {
            home_xingji.setBackgroundResource(R.drawable.lv_4);
        }

        // Both counts are joined straight into the text, so a null value would show as "null".
        jobAge.setText(commonBean.getJob_year()+"年工作经验");
        ServerCount.setText("已服务" + commonBean.getService_times() + "次");

        // 清掉上一个详情留下的标签
        labelList.removeAllViews();
        // Adds one inflated label button per label, in list order, after the previous card's
        // labels were cleared above.
        for (int i = 0;i<commonBean.getLabels().size();i++) {
            View view = View.inflate(getActivity(), R.layout.label_item, null);
            Button labelBtn =(Button)view.findViewById(R.id.labelBtn);
            labelBtn.setText(commonBean.getLabels().get(i));
            labelList.addView(view);
        }

        // Each opening of the panel sets a new pager adapter and page listener for this card's
        // pictures.
        VPAdvert.setAdapter(new AdverImageviewAdapter(getActivity(), commonBean.getShow_pic(), getActivity()));
        VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.RLback://切城市
                // The city picker opens only with a network connection; without one, a toast asks
                // the user to connect.
                if(NetUtil.isConnected(getActivity())) {
                    common.startActivityWithResult(getActivity(), ".CityListActivity", Struts.Nursery_city);
                } else {
                    ToastUtil.show(getActivity(), "请连接网络...");
                }
                break;
            case R.id.callImg:
                // ACTION_CALL dials right away without showing the dialer, which requires the
                // CALL_PHONE permission.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            case R.id.home_liner:
                home_liner.setVisibility(View.GONE);
                flingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.VPAdvert:
                home_liner.setVisibility(View.GONE);
                flingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                left();
                break;
            case R.id.info:{
                // Opens the full detail screen for the card now on top, which is index 0 of
                // commonBeans. It does nothing before a list has loaded.
                if(commonBeans!=null)
                {
                    Intent kintent = new Intent();
                    kintent.setClass(getActivity(), MaternityMatronDetailActivityTest.class);
                    kintent.putExtra("Id", commonBeans.get(0).getId().toString());
                    kintent.putExtra("IsNext", true);
                    startActivity(kintent);
                }
            }
                break;
            case R.id.right:
                right();
                break;
        }
    }
    /**
     * Options: GPS on, full address, bd09ll coordinates, a new fix every 5000 ms, cache off, up to
     * 5 POIs within 1000 m. Any exception while setting up is only logged.
     */
    private void startLocation() {
        try {
            // A client still running from an earlier start is stopped before it is replaced.
            if (locationClient != null) {
                locationClient.stop();
            }
            BDLocationListener myListener = new MyLocationListenner();
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            option.disableCache(true);
            option.setPoiNumber(5);
            option.setPoiDistance(1000);
            option.setPoiExtraInfo(true);
            option.setPriority(1);
            locationClient.setLocOption(option);
            locationClient.start();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Shows a short toast for the given context and text.
     */
    static void makeToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }
    public void         right(){
        if(commonBeans!=null) {
            // A right press flings the top card out; its exit callback sends the favorite. It
            // does nothing while no list has loaded.
            flingContainer.getTopCardListener().selectRight();
        }
    }
    public void         left(){
        if(commonBeans!=null) {
            // A left press flings the top card out; its exit callback sends the like. It does
            // nothing while no list has loaded.
            flingContainer.getTopCardListener().selectLeft();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2500 reloads home data through request "1" when its result is OK.
        switch (requestCode) {
            case 2500:
                if (resultCode == getActivity().RESULT_OK) {
                    requestType = "1";
                    startRequestUrl();
                }
                break;
            // An OK result continues into welcomeActivity; any other result finishes the host
            // activity.
            case  Struts.start_ok:
                if (resultCode == getActivity().RESULT_OK) {
                    welcomeActivity();
                } else {
                    getActivity().finish();
                }
                break;
            // OK takes the welcome screen's preloaded data into baseBean. Cancelled still marks
            // loading as done and shows the error text if an intent came back. Any other result
            // code finishes the host activity.
            case  Struts.welcome:
                if (resultCode == getActivity().RESULT_OK) {
                    IsLoad = true;
                    baseBean = tempBean;
                }
                else if (resultCode == getActivity().RESULT_CANCELED){
                    IsLoad = true;
                    // The back key gives a cancelled result with no intent, and nothing to show.
                    if (data != null) {
                        Toast.makeText(getActivity(), data.getStringExtra("ErrMsg"), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    getActivity().finish();
                }
                break;
            case  Struts.Nursery_city:
                if (resultCode == getActivity().RESULT_OK) {
                    // If the picker returns no city name, the header falls back to a fixed default
                    // city.
                    lngCityName = data.getStringExtra("lngCityName");
                    if(lngCityName != null){
                        locationCityTv.setText(lngCityName);
                    } else {
                        locationCityTv.setText("上海");
                    }

                }
                break;
        }
    }
    @Override
    public void         startRequestUrl(){
        super.startRequestUrl();
        switch (requestType) {
            case "1":// 首页数据
                initData(Communication.UrlHead + "c=Index&a=index&member_id=" + NursingApplication.getInstance().userBean.getId(), init_ok, ResultNo);
                break;
            case "2":// 添加收藏
                showTipMsg("添加收藏中.....");
                // The favorite form carries the swiped card's id, the member id and the login
                // token. Its success code is add_ser_ok, which leads to request "4".
                FormEncodingBuilder favoriteParams = new FormEncodingBuilder();
                // Both favorite and like target the card that was swiped out.
                favoriteParams.add("employee_id", serviceId);
                favoriteParams.add("member_id", NursingApplication.getInstance().userBean.getId());
                favoriteParams.add("token", NursingApplication.getInstance().userBean.getToken());
                initData(Communication.UrlHead + "c=Index&a=addEmployeeFavorite", favoriteParams, add_ser_ok, ResultNo);
                break;
            case "3":// 点赞
                showTipMsg("点赞中.....");
                // The like form has the same three fields as the favorite and leads to the same
                // reload; only the endpoint differs.
                FormEncodingBuilder likeParams = new FormEncodingBuilder();
                likeParams.add("employee_id", serviceId);
                likeParams.add("member_id", NursingApplication.getInstance().userBean.getId());
                likeParams.add("token", NursingApplication.getInstance().userBean.getToken());
                initData(Communication.UrlHead + "c=Index&a=addEmployeeLaud", likeParams, add_ser_ok, ResultNo);
                break;
            case "4":
                initData(Communication.UrlHead + "c=Index&a=index&member_id=" + NursingApplication.getInstance().userBean.getId(), init2_ok, ResultNo);
                break;
        }
    }
    @Override
    public void onResume() {
        // A saved city is shown as is, and an empty saved value starts location instead. Every
        // resume then fetches home data again with request "1".
        super.onResume();
        String city = sp.getValue("city", "");
        if (!city.equals("")) {
            if (locationCityTv!=null) {
                locationCityTv.setText(city);
            }
        }
        else {
            startLocation();
        }
        requestType = "1";
        startRequestUrl();
    }
    @Override
    public void         onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Stops location updates so the client does not keep running after the fragment is gone.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Only page selection matters here; it records the page in currentItem.
     */
    private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }
    }

    /**
     * 监听类 接收位置信息
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes give a city. Other fix types leave the buffer empty, and
            // the header is not changed.
            if (location == null)
                return;
            StringBuffer sb = new StringBuffer(256);

            if (location.getLocType() == BDLocation.TypeGpsLocation) {//61
                sb.append(location.getCity());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//161
                sb.append(location.getCity());
            }
            if (sb.toString() != null && sb.toString().length() > 0) {
                Log.i("tag", sb.toString().substring(0, sb.toString().length() - 3));
                lngCityName = sb.toString();
                // With a connection the located city is shown; without one the header shows a
                // fixed default city.
                if (NetUtil.isConnected(getActivity())){
                    if (locationCityTv != null) {
                        locationCityTv.setText(lngCityName);
                    }
                }else if (locationCityTv != null) {
                    locationCityTv.setText("上海");
                }
            }
            // The client stops once any city name is known, including one chosen earlier in the
            // picker, so a single fix is enough.
            if (lngCityName != null && locationClient != null) {
                locationClient.stop();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 检测更新
     */
    private void checkApkUpdate() {
        try {
            showTipMsg("检查更新中.....");
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            int curVersionCode = packInfo.versionCode;
            initData(Communication.UrlHead + "c=Public&a=version&type=android&v=" + curVersionCode, update_ok, update_no);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载更新的APP
     */
    private void downLoadApk() {
        // The dialog is shown before the download starts. The download runs on its own thread, and
        // its outcome returns through the Handler as downloadApk_ok or downloadApk_no.
        pd = new ProgressDialog(getActivity());

        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    apkFile = Communication
                            .downLoadAPKFromServer(baseBean.getData().getNew_version_url(), pd);
                    // Reached only if the download call returns without throwing. Any exception
                    // sends downloadApk_no instead.
                    handler.sendEmptyMessage(downloadApk_ok);
                } catch (Exception e) {
                    handler.sendEmptyMessage(downloadApk_no);
                    e.printStackTrace();
                }

            }

        }.start();
    }
    /**
     * Returns true only if the archive can be read, carries at least one signature, has this app's
     * package name, and has exactly the installed app's signatures. Any exception gives false.
     */
    private boolean matchesInstalledSignature(File file) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            String ownPackage = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !ownPackage.equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
            if (own.signatures == null) {
                return false;
            }
            // Comparing as sets ignores the order of the signatures. For example, installed {A, B}
            // and archive {B, A} match, while {A} and {A, B} do not.
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the file to the system package installer by its archive MIME type. The install itself
     * happens in that screen.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
