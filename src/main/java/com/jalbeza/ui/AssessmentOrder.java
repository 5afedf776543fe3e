/*
 * Collects a review of one service order and submits it. onCreate reads the DataBean from the
 * intent, binds the views and fills the header with the service picture, title, technician and
 * service time range. Taps on the twenty star check boxes go through doClick to setStar, which
 * stores the score as text and redraws that row. The submit button checks the remark length and
 * that all four scores are set before posting the form. On success the activity returns RESULT_OK
 * and closes; on failure it shows the server's error message.
 */
package com.jalbeza.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.DataBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.common;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class AssessmentOrder extends BaseActivity {
	private ImageView projectImg;
	private TextView titleName;
	private TextView Technician;
	private TextView serverDate;
	private CheckBox descriptionStar1;
	private CheckBox descriptionStar2;
	private CheckBox descriptionStar3;
	private CheckBox descriptionStar4;
	private CheckBox descriptionStar5;
	private CheckBox attitudeStar1;
	private CheckBox attitudeStar2;
	private CheckBox attitudeStar3;
	private CheckBox attitudeStar4;
	private CheckBox attitudeStar5;
	private CheckBox moodStar1;
	private CheckBox moodStar2;
	private CheckBox moodStar3;
	private CheckBox moodStar4;
	private CheckBox moodStar5;
	private CheckBox communStar1;
	private CheckBox communStar2;
	private CheckBox communStar3;
	private CheckBox communStar4;
	private CheckBox communStar5;
	private EditText remark;
	/**
	 * Order data from the intent extra "dataBean". fullData reads its service info and employee,
	 * and the submit form also reads its order info, so all three must be present.
	 */
	private DataBean dataBean;

	private final int init_ok = 1001;
	/**
	 * Scores are kept as text because they go straight into the form; an empty string means not
	 * yet rated, which addAssessment rejects.
	 */
	private String descriptionStarNum = "";// 上门速度分数
	private String attitudeStarNum = "";// 技师形象分数
	private String moodStarNum = "";// 服务质量
	private String communStarNum = "";// 沟通能力

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_order);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 评价提交成功
				case init_ok:
					mProgressDialog.dismiss();
					// RESULT_OK tells the calling screen that the review was saved, before this
					// one closes.
					setResult(RESULT_OK);
					finish();
					break;

				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(AssessmentOrder.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		getIntentData();
		findAllView();
		fullData();
	}

	private void fullData() {
		imgCommon.getImageLoader(dataBean.getServiceInfo().getFtitlepic(),
				projectImg, this, R.drawable.photo1, 124, 124);

		titleName.setText(dataBean.getServiceInfo().getTitle());

		Technician.setText("技师:" + dataBean.getEmployee().getTitle());

		// Both times use the pattern yyyy-MM-dd HH:mm, and the start ends with "-" and a line
		// break, so the range shows on two lines.
		serverDate.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm",
				dataBean.getEmployee().getService_start_time())
				+ "-\n"
				+ timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm",
						dataBean.getEmployee().getService_end_time()));

	}

	private void getIntentData() {
		dataBean = (DataBean) getIntent().getSerializableExtra("dataBean");
	}

	private void findAllView() {
		setTitle("评价晒单");
		projectImg = (ImageView) findViewById(R.id.projectImg);
		titleName = (TextView) findViewById(R.id.titleName);
		Technician = (TextView) findViewById(R.id.Technician);
		serverDate = (TextView) findViewById(R.id.serverDate);
		descriptionStar1 = (CheckBox) findViewById(R.id.descriptionStar1);
		descriptionStar2 = (CheckBox) findViewById(R.id.descriptionStar2);
		descriptionStar3 = (CheckBox) findViewById(R.id.descriptionStar3);
		descriptionStar4 = (CheckBox) findViewById(R.id.descriptionStar4);
		descriptionStar5 = (CheckBox) findViewById(R.id.descriptionStar5);
		attitudeStar1 = (CheckBox) findViewById(R.id.attitudeStar1);
		attitudeStar2 = (CheckBox) findViewById(R.id.attitudeStar2);
		attitudeStar3 = (CheckBox) findViewById(R.id.attitudeStar3);
		attitudeStar4 = (CheckBox) findViewById(R.id.attitudeStar4);
		attitudeStar5 = (CheckBox) findViewById(R.id.attitudeStar5);
		moodStar1 = (CheckBox) findViewById(R.id.moodStar1);
		moodStar2 = (CheckBox) findViewById(R.id.moodStar2);
		moodStar3 = (CheckBox) findViewById(R.id.moodStar3);
		moodStar4 = (CheckBox) findViewById(R.id.moodStar4);
		moodStar5 = (CheckBox) findViewById(R.id.moodStar5);
		communStar1 = (CheckBox) findViewById(R.id.communStar1);
		communStar2 = (CheckBox) findViewById(R.id.communStar2);
		communStar3 = (CheckBox) findViewById(R.id.communStar3);
		communStar4 = (CheckBox) findViewById(R.id.communStar4);
		communStar5 = (CheckBox) findViewById(R.id.communStar5);
		remark = (EditText) findViewById(R.id.remark);
	}

	/**
	 * Maps each star id to a row number 1-4 and a star count 1-5 for setStar: attitudeStar3, for
	 * example, gives setStar(2, 3). The addAssessment id submits the review, and any other id is
	 * ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.descriptionStar1:
			setStar(1, 1);
			break;
		case R.id.descriptionStar2:
			setStar(1, 2);
			break;
		case R.id.descriptionStar3:
			setStar(1, 3);
			break;
		case R.id.descriptionStar4:
			setStar(1, 4);
			break;
		case R.id.descriptionStar5:
			setStar(1, 5);
			break;
		case R.id.attitudeStar1:
			setStar(2, 1);
			break;
		case R.id.attitudeStar2:
			setStar(2, 2);
			break;
		case R.id.attitudeStar3:
			setStar(2, 3);
			break;
		case R.id.attitudeStar4:
			setStar(2, 4);
			break;
		case R.id.attitudeStar5:
			setStar(2, 5);
			break;
		case R.id.moodStar1:
			setStar(3, 1);
			break;
		case R.id.moodStar2:
			setStar(3, 2);
			break;
		case R.id.moodStar3:
			setStar(3, 3);
			break;
		case R.id.moodStar4:
			setStar(3, 4);
			break;
		case R.id.moodStar5:
			setStar(3, 5);
			break;
		case R.id.communStar1:
			setStar(4, 1);
			break;
		case R.id.communStar2:
			setStar(4, 2);
			break;
		case R.id.communStar3:
			setStar(4, 3);
			break;
		case R.id.communStar4:
			setStar(4, 4);
			break;
		case R.id.communStar5:
			setStar(4, 5);
			break;
		case R.id.addAssessment:
			// 提交评价
			addAssessment();
			break;

		default:
			break;
		}
	}

	private void addAssessment() {
		// Checks stop at the first rule that fails. The remark must be 10 to 500 characters
		// inclusive, then each score must be set in row order. A 9-character remark shows only the
		// length toast, even with no stars chosen.
		if (remark.getText().toString().length() < 10
				|| remark.getText().toString().length() > 500) {
			common.showToastShort(this, "请先填写评价 10-500字之内");
		} else if (strCommon.isEmpty(descriptionStarNum)) {
			common.showToastShort(this, "请评价上门速度");
		} else if (strCommon.isEmpty(attitudeStarNum)) {
			common.showToastShort(this, "请评价技师形象");
		} else if (strCommon.isEmpty(moodStarNum)) {
			common.showToastShort(this, "请评价服务质量");
		} else if (strCommon.isEmpty(communStarNum)) {
			common.showToastShort(this, "请评价沟通能力");
		} else {
			// The request starts only when every check passes, and it uses requestType "1", the
			// only branch startRequestUrl handles.
			showTipMsg("添加评价中.....");
			requestType = "1";
			startRequestUrl();
		}
	}

	// 1上门速度 2技师形象 3服务质量 4沟通能力
	private void setStar(int starType, int starNum) {
		// Stores the score and redraws the row together, so the boxes match what will be sent.
		// setStar(3, 4), for example, sets moodStarNum to "4", checks moodStar1 to moodStar4 and
		// unchecks moodStar5. An unknown row number changes nothing.
		switch (starType) {
		case 1:
			descriptionStarNum = starNum + "";
			setDescription(starNum);
			break;
		case 2:
			attitudeStarNum = starNum + "";
			setAttitude(starNum);
			break;
		case 3:
			moodStarNum = starNum + "";
			setMood(starNum);
			break;
		case 4:
			communStarNum = starNum + "";
			setCommun(starNum);
			break;

		default:
			break;
		}

	}

	/**
	 * Checks boxes 1 to starNum and unchecks the rest, so tapping an already checked star keeps it
	 * selected rather than clearing it. A count outside 1-5 leaves the row as it is.
	 */
	private void setCommun(int starNum) {
		switch (starNum) {
		case 1:
			communStar1.setChecked(true);
			communStar2.setChecked(false);
			communStar3.setChecked(false);
			communStar4.setChecked(false);
			communStar5.setChecked(false);
			break;
		case 2:
			communStar1.setChecked(true);
			communStar2.setChecked(true);
			communStar3.setChecked(false);
			communStar4.setChecked(false);
			communStar5.setChecked(false);
			break;
		case 3:
			communStar1.setChecked(true);
			communStar2.setChecked(true);
			communStar3.setChecked(true);
			communStar4.setChecked(false);
			communStar5.setChecked(false);
			break;
		case 4:
			communStar1.setChecked(true);
			communStar2.setChecked(true);
			communStar3.setChecked(true);
			communStar4.setChecked(true);
			communStar5.setChecked(false);
			break;
		case 5:
			communStar1.setChecked(true);
			communStar2.setChecked(true);
			communStar3.setChecked(true);
			communStar4.setChecked(true);
			communStar5.setChecked(true);
			break;
		}
	}

	/**
	 * Same fill rule as setCommun, for row 3 of setStar.
	 */
	private void setMood(int starNum) {
		switch (starNum) {
		case 1:
			moodStar1.setChecked(true);
			moodStar2.setChecked(false);
			moodStar3.setChecked(false);
			moodStar4.setChecked(false);
			moodStar5.setChecked(false);
			break;
		case 2:
			moodStar1.setChecked(true);
			moodStar2.setChecked(true);
			moodStar3.setChecked(false);
			moodStar4.setChecked(false);
			moodStar5.setChecked(false);
			break;
		case 3:
			moodStar1.setChecked(true);
			moodStar2.setChecked(true);
			moodStar3.setChecked(true);
			moodStar4.setChecked(false);
			moodStar5.setChecked(false);
			break;
		case 4:
			moodStar1.setChecked(true);
			moodStar2.setChecked(true);
			moodStar3.setChecked(true);
			moodStar4.setChecked(true);
			moodStar5.setChecked(false);
			break;
		case 5:
			moodStar1.setChecked(true);
			moodStar2.setChecked(true);
			moodStar3.setChecked(true);
			moodStar4.setChecked(true);
			moodStar5.setChecked(true);
			break;
		}
	}

	/**
	 * Same fill rule as setCommun, for row 2 of setStar.
	 */
	private void setAttitude(int starNum) {
		switch (starNum) {
		case 1:
			attitudeStar1.setChecked(true);
			attitudeStar2.setChecked(false);
			attitudeStar3.setChecked(false);
			attitudeStar4.setChecked(false);
			attitudeStar5.setChecked(false);
			break;
		case 2:
			attitudeStar1.setChecked(true);
			attitudeStar2.setChecked(true);
			attitudeStar3.setChecked(false);
			attitudeStar4.setChecked(false);
			attitudeStar5.setChecked(false);
			break;
		case 3:
			attitudeStar1.setChecked(true);
			attitudeStar2.setChecked(true);
			attitudeStar3.setChecked(true);
			attitudeStar4.setChecked(false);
			attitudeStar5.setChecked(false);
			break;
		case 4:
			attitudeStar1.setChecked(true);
			attitudeStar2.setChecked(true);
			attitudeStar3.setChecked(true);
			attitudeStar4.setChecked(true);
			attitudeStar5.setChecked(false);
			break;
		case 5:
			attitudeStar1.setChecked(true);
			attitudeStar2.setChecked(true);
			attitudeStar3.setChecked(true);
			attitudeStar4.setChecked(true);
			attitudeStar5.setChecked(true);
			break;
		}
	}

	/**
	 * Same fill rule as setCommun, for row 1 of setStar.
	 */
	private void setDescription(int starNum) {
		switch (starNum) {
		case 1:
			descriptionStar1.setChecked(true);
			descriptionStar2.setChecked(false);
			descriptionStar3.setChecked(false);
			descriptionStar4.setChecked(false);
			descriptionStar5.setChecked(false);
			break;
		case 2:
			descriptionStar1.setChecked(true);
			descriptionStar2.setChecked(true);
			descriptionStar3.setChecked(false);
			descriptionStar4.setChecked(false);
			descriptionStar5.setChecked(false);
			break;
		case 3:
			descriptionStar1.setChecked(true);
			descriptionStar2.setChecked(true);
			descriptionStar3.setChecked(true);
			descriptionStar4.setChecked(false);
			descriptionStar5.setChecked(false);
			break;
		case 4:
			descriptionStar1.setChecked(true);
			descriptionStar2.setChecked(true);
			descriptionStar3.setChecked(true);
			descriptionStar4.setChecked(true);
			descriptionStar5.setChecked(false);
			break;
		case 5:
			descriptionStar1.setChecked(true);
			descriptionStar2.setChecked(true);
			descriptionStar3.setChecked(true);
			descriptionStar4.setChecked(true);
			descriptionStar5.setChecked(true);
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		FormEncodingBuilder builder;
		switch (requestType) {
		// 添加评价
		case "1":
			builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance()
					.userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());

			// order_id and employee_id come from the intent's DataBean, which ties the review to
			// that order and technician.
			builder.add("order_id", dataBean.getOrderInfo().getOrder_id());
			builder.add("employee_id", dataBean.getEmployee().getId());
			// The four scores are the text setStar stored, "1" to "5"; addAssessment has already
			// rejected empty ones.
			builder.add("service_speed", descriptionStarNum);// 评分
			builder.add("employee_behavor", attitudeStarNum);// 评分
			builder.add("service_quality", moodStarNum);// 评分
			builder.add("communication", communStarNum);// 评分

			// The remark is sent as typed; addAssessment has already checked its 10-500 length.
			builder.add("newstext", remark.getText().toString());// 评论内容

			// init_ok and ResultNo are the codes the handler switches on, so success closes the
			// screen and failure shows the error text from baseBean.
			initData(Communication.UrlHead + "c=Member&a=editComment",
					builder, init_ok, ResultNo);
			break;
		}

	}
}
