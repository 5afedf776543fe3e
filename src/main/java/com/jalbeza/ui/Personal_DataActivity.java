/*
 * Shows and edits the logged-in member's profile: avatar, nickname, real name, sex, signature and
 * birth date. onCreate creates a Handler, opens the "login" SharedPreferences, binds the views and
 * fills them from NursingApplication's userBean. Tapping a row swaps its label for an EditText and
 * records modifyType. A touch-down outside that EditText makes dispatchTouchEvent call
 * modifyContent, which picks a requestType for startRequestUrl to post as a form. The handler
 * receives the result codes and, on success, copies the new value into the label, the preferences
 * and userBean. The avatar goes through picker, crop and an upload thread that reports back as
 * Upload_Ok or Upload_No.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.fileCommon;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 个人资料
 */
public class Personal_DataActivity extends BaseActivity {
	/**
	 * Edit and display pair for the nickname, which is sent and stored under the key "title".
	 */
	private EditText ETAliasName;
	private TextView TVAliasName;

	private LinearLayout nickname_linea;
	private LinearLayout head_linea, sign_linea, realname_linea;
	private LinearLayout wait_birth_line;
	private Intent intent;
	private Bitmap bitmap;
	private EditText sign_edt, realname_edt;
	private ImageView imgUserHead;
	private RadioButton man, woman;
	private RadioGroup RGSex;

	/**
	 * Each of these is a Handler message code that the switch in onCreate dispatches on; cut_Img
	 * is also the request code for the crop activity.
	 */
	private final int modify_alias_ok = 1000;
	private final int Upload_Ok = 1002;
	private final int Upload_No = 1003;
	private final int cut_Img = 1004;
	private final int modify_realName_ok = 1005;
	private final int modify_sex_ok = 1006;
	private final int modify_sing_ok = 1007;
	private final int modify_sex_no = 1008;
	private List<NameValuePair> paramList;
	/**
	 * Which row is being edited: 1 nickname, 2 real name, 4 signature. Only doClick sets it, and
	 * modifyContent reads it.
	 */
	private int modifyType;
	private Uri selectedImage;
	private String picturePath;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private InputMethodManager imm;
	private File file;
	/**
	 * Sex value sent to the server. "0" is shown as woman, and any other value is shown as man; a
	 * click sets "0" or "1".
	 */
	private String sexStr = "";
	private TextView sign_text, realname_text, dateselect_per;
	private String startTime = "", endTime = "";
	private int selectYear_birth, selectMonth_birth, selectDay_birth, selectDay,
			selectMonth, selectYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data);
		// Created on the main thread in onCreate, so every case may touch views. The upload thread
		// reaches the UI only by sending these codes.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case modify_realName_ok:
					// The EditText still holds the text that was sent, so it is read back and
					// mirrored into the label, the preferences and userBean. resumeWidget then
					// returns the row to display mode.
					realname_text.setText(realname_edt.getText().toString());
					editor.putString("Realname", realname_edt.getText()
							.toString());
					editor.commit();
					NursingApplication.getInstance().userBean
							.setRealname(realname_edt.getText().toString());
					mProgressDialog.dismiss();
					resumeWidget();
					break;
				case modify_sex_ok:
					// Same rule as init: "0" checks woman, and anything else checks man.
					if (sexStr.equals("0")) {
						woman.setChecked(true);
					} else {
						man.setChecked(true);
					}
					editor.putString("sex", sexStr);
					editor.commit();
					NursingApplication.getInstance().userBean.setSex(sexStr);
					mProgressDialog.dismiss();
					break;
				// The click has already switched the radio button before the request. On failure,
				// sexStr and the checked button go back to the member's sex as it was, by the rule
				// of init.
				case modify_sex_no:
					if (NursingApplication.getInstance().userBean.getSex().equals("0")) {
						sexStr = "0";
						woman.setChecked(true);
					} else {
						sexStr = "1";
						man.setChecked(true);
					}
					mProgressDialog.dismiss();
					Toast toast = Toast.makeText(Personal_DataActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_SHORT);
					toast.show();
					break;
				case modify_alias_ok:

					// The nickname is saved under "title", matching the form field used by
					// changeTitle.
					TVAliasName.setText(ETAliasName.getText().toString());
					editor.putString("title", ETAliasName.getText().toString());
					editor.commit();
					NursingApplication.getInstance().userBean.setTitle(ETAliasName
                            .getText().toString());
					resumeWidget();
					mProgressDialog.dismiss();
					break;
				case modify_sing_ok:
					sign_text.setText(sign_edt.getText().toString());
					editor.putString("intro", sign_edt.getText().toString());
					editor.commit();
					NursingApplication.getInstance().userBean.setIntro(sign_edt.getText()
							.toString());
					resumeWidget();
					mProgressDialog.dismiss();
					break;
				case Upload_Ok:
					// bitmap is the cropped image set in onActivityResult before the upload thread
					// started. The temporary file from fileCommon.saveBitmap is deleted here and
					// also on failure.
					imgUserHead.setImageBitmap(bitmap);
					if (file.exists()) {
						file.delete();
					}
					break;
				case Upload_No:
					Toast.makeText(Personal_DataActivity.this, "可能由于网络原因  上传头像失败",
							Toast.LENGTH_LONG).show();
					if (file.exists()) {
						file.delete();
					}
					break;
				// Shared failure code for nickname, real name and signature requests. The label
				// keeps its old text because only the success cases copy the EditText into it.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Personal_DataActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_SHORT)
							.show();
					resumeWidget();
					break;
				}
			}
		};

		showTipMsg("数据加载中.....");
		// The editor must exist before any request can finish, since every success case commits
		// through it.
		sp = getSharedPreferences("login", MODE_PRIVATE);
		editor = sp.edit();

		// Views are bound first because resumeWidget and init both dereference the view fields.
		findviewall();
		resumeWidget();
		init();

	}

	/**
	 * Returns every editable row to display mode: each EditText is hidden, each label shown, and
	 * all rows made clickable again. It runs after each finished, failed or skipped edit.
	 */
	private void resumeWidget() {
		ETAliasName.setVisibility(View.GONE);
		TVAliasName.setVisibility(View.VISIBLE);
		realname_edt.setVisibility(View.GONE);
		realname_text.setVisibility(View.VISIBLE);
		sign_edt.setVisibility(View.GONE);
		sign_text.setVisibility(View.VISIBLE);
		dateselect_per.setVisibility(View.VISIBLE);
		wait_birth_line.setClickable(true);
		nickname_linea.setClickable(true);

		sign_linea.setClickable(true);

		realname_linea.setClickable(true);
	}

	/**
	 * 用户信息初始化
	 */
	private void init() {

		// Fills the views from userBean rather than from the preferences, with photo1 as the
		// avatar placeholder. The birth time is formatted as yyyy-MM-dd by
		// timeCommon.getTimeFromMinmis.
		imgCommon.getImageLoader(
				NursingApplication.getInstance().userBean.getTitlepic(),
				imgUserHead, this, R.drawable.photo1, 0, 0);
		TVAliasName.setText(NursingApplication.getInstance().userBean.getTitle());
		if (NursingApplication.getInstance().userBean.getSex().equals("0")) {
			woman.setChecked(true);
		} else {
			man.setChecked(true);
		}
		realname_text.setText(NursingApplication.getInstance().userBean.getRealname());
		sign_text.setText(NursingApplication.getInstance().userBean.getIntro());
		dateselect_per.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd",
                NursingApplication.getInstance().userBean.getBorn_time()));
		mProgressDialog.dismiss();
	}

	public void findviewall() {
		this.setTitle("个人资料");

		RGSex = (RadioGroup) findViewById(R.id.RGSex);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		sign_edt = (EditText) findViewById(R.id.sign_edt);
		sign_text = (TextView) findViewById(R.id.sign_text);
		realname_edt = (EditText) findViewById(R.id.realName_edt);
		ETAliasName = (EditText) findViewById(R.id.ETAliasName);
		imgUserHead = (ImageView) findViewById(R.id.imgUserHead);
		realname_text = (TextView) findViewById(R.id.realname_text);
		TVAliasName = (TextView) findViewById(R.id.nickname_text);
		sign_linea = (LinearLayout) findViewById(R.id.sign_linea);

		head_linea = (LinearLayout) findViewById(R.id.head_linea);
		realname_linea = (LinearLayout) findViewById(R.id.realname_linea);
		nickname_linea = (LinearLayout) findViewById(R.id.nickname_linea);
		dateselect_per = (TextView) findViewById(R.id.dateselect_per);
		wait_birth_line = (LinearLayout) findViewById(R.id.wait_birth_line);

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {
		// A row tap opens that row alone for editing: the other rows become unclickable so only
		// one EditText is live. The sex buttons post at once instead of waiting for a touch
		// outside.
		switch (v.getId()) {
		case R.id.imgUserHead:
			selectPicFromLocal();
			break;
		case R.id.nickname_linea:
			modifyType = 1;
			TVAliasName.setVisibility(View.GONE);
			ETAliasName.setVisibility(View.VISIBLE);
			// The EditText starts with the current label text, so submitting without typing is
			// caught as unchanged in modifyContent.
			ETAliasName.setText(TVAliasName.getText().toString());
			ETAliasName.setFocusable(true);
			ETAliasName.setFocusableInTouchMode(true);
			ETAliasName.requestFocus();
			nickname_linea.setClickable(true);
			sign_linea.setClickable(false);
			realname_linea.setClickable(false);
			wait_birth_line.setClickable(false);
			break;
		case R.id.realname_linea:
			modifyType = 2;
			realname_text.setVisibility(View.GONE);
			realname_edt.setVisibility(View.VISIBLE);
			realname_edt.setText(realname_text.getText().toString());
			realname_edt.setFocusable(true);
			realname_edt.setFocusableInTouchMode(true);
			realname_edt.requestFocus();
			wait_birth_line.setClickable(false);
			nickname_linea.setClickable(false);
			sign_linea.setClickable(false);
			realname_linea.setClickable(true);
			break;
		case R.id.man:
			showTipMsg("修改性别中.....");
			// "1" is man and "0" is woman, matching the sex form field and the check in init.
			sexStr = "1";
			requestType = "2";
			startRequestUrl();
			break;
		case R.id.woman:
			showTipMsg("修改性别中.....");
			sexStr = "0";
			requestType = "2";
			startRequestUrl();
			break;
		case R.id.sign_linea:
			modifyType = 4;
			sign_text.setVisibility(View.GONE);
			sign_edt.setVisibility(View.VISIBLE);
			sign_edt.setText(sign_text.getText().toString());
			sign_edt.setFocusable(true);
			sign_edt.setFocusableInTouchMode(true);
			sign_edt.requestFocus();
			wait_birth_line.setClickable(false);
			nickname_linea.setClickable(false);
			sign_linea.setClickable(true);
			realname_linea.setClickable(false);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The tip is shown before modifyContent because its no-change branches dismiss the
				// progress dialog straight away.
				showTipMsg("修改中.....");
				modifyContent();
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			consumed = super.dispatchTouchEvent(ev);
		} else {
			consumed = this.getWindow().superDispatchTouchEvent(ev)
					|| onTouchEvent(ev);
		}
		return consumed;
	}

	/**
	 * Returns true only when v is an EditText and the touch falls outside its window bounds. For
	 * example, an EditText at (100,200) that is 300 by 60 gives left 100, right 400, top 200 and
	 * bottom 260. A touch at (150,230) returns false, and one at (50,230) returns true. The
	 * comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts only when the edited text is non-empty and differs from its label. For example, a
	 * label "Ann" left as "Ann" gives no request, while "Anna" sets requestType "3". Otherwise the
	 * dialog is closed and display mode restored without a request.
	 */
	public void modifyContent() {
		switch (modifyType) {

		case 1:// 修改用户名
			if (!strCommon.isEmpty(ETAliasName.getText().toString())
					&& !ETAliasName.getText().toString()
							.equals(TVAliasName.getText().toString())) {
				requestType = "3";
				startRequestUrl();

			} else {
				mProgressDialog.dismiss();
				resumeWidget();
			}
			break;
		case 2:// 修改真实姓名
			if (!strCommon.isEmpty(realname_edt.getText().toString())
					&& !realname_edt.getText().toString()
							.equals(realname_text.getText().toString())) {
				requestType = "4";
				startRequestUrl();

			} else {
				mProgressDialog.dismiss();
				resumeWidget();
			}
			break;
		case 4:// 修改签名
			if (!strCommon.isEmpty(sign_edt.getText().toString())
					&& !sign_edt.getText().toString()
							.equals(sign_text.getText().toString())) {

				requestType = "5";
				startRequestUrl();

			} else {
				mProgressDialog.dismiss();
				resumeWidget();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// REQUEST_CODE_LOCAL is the picker result. It leads to the crop step, and the crop
			// result comes back under cut_Img.
			if (requestCode == Struts.REQUEST_CODE_LOCAL) {
				// A picker result without data is ignored, and no crop is started.
				if (data != null) {
					selectedImage = data.getData();
					modifyImg(selectedImage);
				}
			} else if (requestCode == 1002) {
				showTipMsg("数据加载中.....");
				init();

			} else if (requestCode == cut_Img) {
				// Because modifyImg sets return-data to true, the crop activity returns the bitmap
				// in the "data" extra. The bitmap is saved to a file and uploaded on a new thread,
				// which keeps the network call off the main thread.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				file = fileCommon.saveBitmap(bitmap);

				new Thread(new Runnable() {

					@Override
					public void run() {
						// loadFile returns whether the upload succeeded, and the handler gets
						// Upload_Ok or Upload_No accordingly.
						if (Communication.loadFile(
										file,
										NursingApplication.getInstance().userBean
												.getId(),
                                NursingApplication.getInstance().userBean
												.getToken())) {
							handler.sendEmptyMessage(Upload_Ok);
						} else {
							handler.sendEmptyMessage(Upload_No);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * 调用系统裁剪工具类截取图片
	 * 
	 * @param selectedImage
	 */
	private void modifyImg(Uri selectedImage) {
		// Looks up the picked Uri's file path in the DATA column and stores it in picturePath,
		// then asks a crop activity for a square 150 by 150 image. If the query returns no cursor,
		// it returns without cropping.
		Cursor cursor;
		cursor = getContentResolver().query(selectedImage, null, null, null,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
		} else {
			return;
		}
		int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		picturePath = cursor.getString(columnIndex); // 获取照片路径
		cursor.close();
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(selectedImage, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cut_Img);

	}

	/**
	 * 从本地相册获取图片作为头像
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 the generic content picker is used. From 19 on, external MediaStore images
		// are picked directly. Both return under REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, Struts.REQUEST_CODE_LOCAL);
	}

	@Override
	public void onBackPressed() {

		// The result is set before finishing, so the calling screen receives RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":

			break;
		case "2":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id",  NursingApplication.getInstance().userBean.getId());
			builder.add("token",  NursingApplication.getInstance().userBean.getToken());
			builder.add("sex", sexStr);
			// Sex uses its own failure code so the handler can put the radio button back. The text
			// fields share ResultNo instead.
			initData(Communication.UrlHead + "c=Member&a=changeSex", builder,
					modify_sex_ok, modify_sex_no);
			break;
		case "3":
			FormEncodingBuilder aliasBuilder = new FormEncodingBuilder();
			aliasBuilder.add("member_id",  NursingApplication.getInstance().userBean.getId());
			aliasBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			aliasBuilder.add("title", ETAliasName.getText().toString());
			initData(Communication.UrlHead + "c=Member&a=changeTitle",
					aliasBuilder, modify_alias_ok, ResultNo);
			break;
		case "4":
			FormEncodingBuilder realNameBuilder = new FormEncodingBuilder();
			realNameBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
			realNameBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			realNameBuilder.add("realname", realname_edt.getText().toString());
			initData(Communication.UrlHead + "c=Member&a=changeRealname",
					realNameBuilder, modify_realName_ok, ResultNo);
			break;
		case "5":
			FormEncodingBuilder signBuilder = new FormEncodingBuilder();
			signBuilder.add("member_id",  NursingApplication.getInstance().userBean.getId());
			signBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			signBuilder.add("intro", sign_edt.getText().toString());
			initData(Communication.UrlHead + "c=Member&a=changeIntro", signBuilder,
					modify_sing_ok, ResultNo);
			break;
		}
	}

}
