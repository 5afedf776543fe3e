/*
 * Runs the settings screen. Tapping a row either opens another screen or, for the update row,
 * sends the current versionCode to the server. Replies come back as messages to the Handler built
 * in onCreate. An update reply offers a download, which runs on a worker thread and checks the
 * APK's package name and signatures against the installed app before passing it to the installer.
 * Logging out blanks the "login" preferences and the in-memory user, then opens the login screen
 * for a result that closes this screen.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.common;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.io.File;
import java.util.Arrays;

/**
 * 设置Activity
 */

public class SettingActivity extends BaseActivity {
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private Intent intent;
	private ProgressDialog pd;
	/**
	 * Message codes for the handler, each picking one case in handleMessage; downloadApk_ok and
	 * downloadApk_no are posted from the download thread.
	 */
	private final int about_ok = 1001;
	private final int pre_ok = 1002;
	private final int update_ok = 1003;
	private final int downloadApk_ok = 1004;
	private final int downloadApk_no = 1005;
	/**
	 * Set by the download thread before it posts downloadApk_ok, so the handler always reads the
	 * finished file.
	 */
	private File apkFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_nursing);
		// Each case closes the dialog opened before the request. about_ok and pre_ok open
		// H5Activity with a URL from the last response, and ResultNo shows the server's error text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case about_ok:
					mProgressDialog.dismiss();
					intent = new Intent(SettingActivity.this,
							H5Activity.class);
					intent.putExtra("url", baseBean.getData().getAbout_url());
					startActivity(intent);

					break;
				case pre_ok:
					mProgressDialog.dismiss();

					intent = new Intent(SettingActivity.this,
							H5Activity.class);
					intent.putExtra("url", baseBean.getData().getPromise());
					startActivity(intent);

					break;
				case update_ok:
					mProgressDialog.dismiss();
					// The download starts only when the user presses 确定; 取消 just closes the dialog
					// and nothing is fetched.
					AlertDialog.Builder builer = new AlertDialog.Builder(SettingActivity.this);
					builer.setTitle("版本升级");
					builer.setMessage("检测到新版本，请及时更新");
					builer.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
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
								}
							});
					AlertDialog dialog = builer.create();
					dialog.show();

					break;
				case downloadApk_ok:
					// pd is the download dialog made in downLoadApk, not the mProgressDialog used
					// for requests.
					pd.dismiss();
					// This case is reached only after isSignedLikeThisApp has accepted the file.
					installApk(apkFile);

					break;

				case downloadApk_no:
					pd.dismiss();
					Toast.makeText(SettingActivity.this, "下载失败",
							Toast.LENGTH_LONG).show();

					break;

				case ResultNo:
					mProgressDialog.dismiss();

					Toast.makeText(SettingActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);

			}
		};

		// 获取SharedPreferences对象
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		// One editor is kept for the activity's whole life, and logoutser writes the cleared login
		// data through it.
		editor = sp.edit();
		findAllView();
	}

	/**
	 * 下载新版本
	 */
	private void downLoadApk() {
		// Closes the request dialog and swaps it for a horizontal dialog that stays open until the
		// handler gets a download result.
		mProgressDialog.dismiss();
		// The same pd is passed into the download call and is later dismissed by the handler on
		// either result.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置水平进度条
		pd.setMessage("正在下载更新");
		pd.show();
		// The download runs off the main thread. Its outcome comes back only as a message to the
		// handler, which was created on the main thread, so dismissing the dialog and installing
		// run there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					apkFile = Communication.downLoadAPKFromServer(baseBean.getData()
							.getNew_version_url(), pd);
					// A file that fails the check is deleted and reported the same way as a failed
					// download, so it is never installed.
					if (!isSignedLikeThisApp(apkFile)) {
						apkFile.delete();
						handler.sendEmptyMessage(downloadApk_no);
						return;
					}
					handler.sendEmptyMessage(downloadApk_ok);
				} catch (Exception e) {
					handler.sendEmptyMessage(downloadApk_no);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns true only if the archive parses, carries signatures, has this app's package name and
	 * has the same signature array as the installed app.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo gives null for a file it cannot parse, and an APK for another
		// package is rejected before any signatures are compared.
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same length and equal signatures in the same order; one
			// matching signature on each side gives true, while a different count gives false.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装Apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		// ACTION_VIEW with the APK MIME type passes the file to whichever installer handles
		// package archives.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		startActivity(intent);
	}

	private void findAllView() {
		setTitle("设置");

	}

	/**
	 * Picks the action by the tapped view's id. Only RlUpdate sends a request; outLogin asks for
	 * confirmation first, and the other rows just open a screen.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlUpdate:// 版本更新

			try {
				showTipMsg("检查更新中.....");

				PackageManager packageManager = getPackageManager();
				// 获取当前的版本
				PackageInfo packInfo = packageManager
						.getPackageInfo(getPackageName(), 0);
				// For example, a versionCode of 12 ends the query with "&v=12".
				int curVersionCode = packInfo.versionCode;

				// Sends the current versionCode. The reply goes to update_ok to offer the
				// download, or to ResultNo to show the server message.
				initData(Communication.UrlHead + "c=Public"
						+ "&a=version&type=android" + "&v="
						+ curVersionCode, update_ok, ResultNo);

			} catch (PackageManager.NameNotFoundException e) {
				// If the app's own package info cannot be read, the error is only printed and no
				// update request is sent.
				e.printStackTrace();
			}

			break;
		case R.id.RlAboutMe:// 关于我们
			intent = new Intent(SettingActivity.this, AboutNursingActivity.class);
			startActivity(intent);
			break;
		case R.id.RlPromise:// 服务公约

			intent = new Intent(SettingActivity.this,
					PromiseActivity.class);
			startActivity(intent);

			break;
		case R.id.RlWaiver:

			intent = new Intent(SettingActivity.this,
					DutyActivity.class);
			startActivity(intent);
			break;
		case R.id.submit_rlayout:

			intent = new Intent(SettingActivity.this,
					FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.outLogin: // 退出登录
			logoutser();
			break;
		}
	}

	/**
	 * Shows a confirm dialog and does all the clearing only when 确定 is pressed; 取消 leaves the
	 * login untouched.
	 */
	private void logoutser() {
		new AlertDialog.Builder(this).setTitle("退出账号")
				.setMessage("您确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The in-memory login flag is cleared along with the stored IsLogin value.
						NursingApplication.getInstance().isLogin = false;
						editor.putBoolean("IsLogin", false);
						editor.putString("mobile", "");
						editor.putString("token", "");

						editor.putString("id", "");

						editor.putString("title", "");

						editor.putString("titlepic", "");
						editor.putString("sex", "");

						editor.putString("address", "");

						editor.putString("Nickname", "");

						editor.putString("Realname", "");
						editor.putString("intro", "");

						// commit writes synchronously, so the sp.getString reads below return the
						// blanked values and userBean is reset from them.
						editor.commit();
						NursingApplication.getInstance().userBean.setMobile(sp.getString("mobile", ""));
						NursingApplication.getInstance().userBean.setToken(sp
								.getString("token", ""));

						NursingApplication.getInstance().userBean.setId(sp.getString("id", ""));
						NursingApplication.getInstance().userBean.setTitle(sp.getString(
								"title", ""));
						NursingApplication.getInstance().userBean.setTitlepic(sp.getString(
								"titlepic", ""));
						NursingApplication.getInstance().userBean.setSex(sp.getString("sex",
								""));
						NursingApplication.getInstance().userBean.setIntro(sp.getString("intro", ""));
						NursingApplication.getInstance().userBean.setAddress(sp.getString(
								"address", ""));
						NursingApplication.getInstance().userBean.setNickname(sp.getString(
								"Nickname", ""));
						NursingApplication.getInstance().userBean.setRealname(sp.getString(
								"realname", ""));

						// Request code user_login ties this launch to onActivityResult, which closes
						// this screen after a RESULT_OK login.
						common.startActivityWithResult(SettingActivity.this, ".LoginActivity",Struts.user_login);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled login, leaves this screen open; on success
		// RESULT_OK is passed back to whoever started it.
		if(resultCode == RESULT_OK && requestCode == Struts.user_login){// 退出账号
			 
				setResult(RESULT_OK);
				finish();
		} 
	}
}
