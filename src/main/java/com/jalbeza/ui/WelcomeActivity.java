/*
 * Runs a version check on start, then either offers an update or loads the home data and closes
 * with a result for its caller. The installed versionCode is sent to the version endpoint, whose
 * success code opens the update dialog and whose failure code starts the index request for the
 * current member. Accepting the update downloads the package on a background thread, checks that
 * its package name and signer set match this app, then opens the system installer. Every exit path
 * sets a result before finish: RESULT_OK with the home data passed on through a static field,
 * RESULT_CANCELED with the server's ErrMsg, or Struts.finish on cancel, download failure or back.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.HomeFragment;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 逻辑描述：应用的欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	private Intent intent;
	private final int init_ok = 1002; // 正常返回（不升级）
	private final int update_ok = 1005; // 需要更新
	private final int update_no = 1006; // 不需要更新
	private final int downloadApk_ok = 1007; // 下载安装包成功
	private final int downloadApk_no = 1008; // 下载安装包失败
	/**
	 * Written by the download thread and read by the handler once downloadApk_ok arrives.
	 */
	private File apkFile;
	/**
	 * Kept so the progress dialog's cancel listener can interrupt the download.
	 */
	private Thread apkThread;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_main);
		handler = new Handler() {
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					setResult(RESULT_OK);
					// The loaded response is handed to the home screen through a static field
					// before this screen closes.
					HomeFragment.tempBean = baseBean;
					finish();
					break;
				case ResultNo:
					intent = new Intent();
					// The server's error text goes back to the caller as the "ErrMsg" extra.
					intent.putExtra("ErrMsg", baseBean.getData().getErrMsg());
					setResult(RESULT_CANCELED, intent);
					finish();
					break;
				case update_ok:
					AlertDialog.Builder builer = new AlertDialog.Builder(
							WelcomeActivity.this);
					builer.setTitle("版本升级");
					builer.setMessage("检测到新版本，请及时更新");
					builer.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The download reads the new package URL from baseBean, which
									// still holds the version response at this point.
									downLoadApk();
									dialog.dismiss();
								}
							});
					builer.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									setResult(Struts.finish);
									finish();
								}
							});
					AlertDialog dialog = builer.create();
					dialog.show();
					break;
				// No update is needed, so the home data request starts.
				case update_no:
					requestType = "1";
					startRequestUrl();
					break;
				case downloadApk_ok:
					pd.dismiss();
					installApk(apkFile);
					break;
				case downloadApk_no:
					pd.dismiss();
					setResult(Struts.finish);
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		};
		checkApkUpdate();
	}

	/**
	 * 请求网络
	 * */
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead
					+ "c=Index&a=index"
					+ "&member_id="+NursingApplication.getInstance().userBean.getId(),
					init_ok, ResultNo);
			break;
		}
	}

	/**
	 * 获取apk版本
	 * */
	private void checkApkUpdate() {
		try {
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			int curVersionCode = packInfo.versionCode;

			// Example: versionCode 12 gives the URL head followed by
			// "c=Public&a=version&type=android&v=12".
			initData(Communication.UrlHead + "c=Public&a=version"
					+ "&type=android" + "&v=" + curVersionCode, update_ok,
					update_no);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载apk
	 * */
	private void downLoadApk() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog interrupts the download and closes with Struts.finish.
				if (apkThread != null) {
					apkThread.interrupt();
					setResult(Struts.finish);
					finish();
				}
			}
		});
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		
		apkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The progress dialog is passed in so the download can report progress on it.
					apkFile = Communication.downLoadAPKFromServer(baseBean.getData().getNew_version_url(), pd);
					// After a cancel, no result message is posted.
					if(!apkThread.isInterrupted()){
						// A missing file or a signature mismatch is treated as a failed download.
						if (apkFile != null && matchesInstalledSignature(apkFile)) {
							handler.sendEmptyMessage(downloadApk_ok);
						} else {
							handler.sendEmptyMessage(downloadApk_no);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(downloadApk_no);
					e.printStackTrace();
				}

			}
		});
		apkThread.start();
	}

	/**
	 * 校验安装包的包名和签名与当前应用一致
	 * */
	private boolean matchesInstalledSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// The archive must parse, carry at least one signature and declare this app's own
			// package name.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// The signatures are compared as sets, so order does not matter and duplicates
			// collapse; for example, archive {A} against installed {A, B} gives false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安装apk文件
	 * */
	protected void installApk(File file) {
		// Opens the system installer for the downloaded file as a package archive.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 重写返回键
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Interrupts the inherited request thread, if any, before closing.
			if (thread != null) {
				thread.interrupt();
			}
			setResult(Struts.finish);
			finish();
		}
		// The event is still passed to the default handling after finish.
		return super.onKeyDown(keyCode, event);
	}
}
