/*
 * Books a service with an employee. The employee, the service and the employee id come from the
 * launching intent. The user then picks a due date, an address, an optional discount and enters a
 * free-text request. The date dialog, the address screen and the discount screen each report back
 * into fields here, and onActivityResult copies the address and discount into their labels. The
 * next button checks the date and the address and forwards everything to the order screen; when
 * that screen reports success, this activity passes the same result on and finishes.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.bean.ServicesBean;
import com.jalbeza.common.Struts;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

public class BookingMaternityMatronTest extends BaseActivity {
    private TextView discountTitle;// 优惠券显示

    private TextView address;
    private AddressBean addressBean;
    private TextView TvRequest;
    private Intent intent;
    private TextView dateSelect;

    /**
     * These hold the last date confirmed in the dialog, with the month 1-based, so that showDate
     * can reopen the picker on it.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private DiscountBean discountBean;
    private CommonBean employeeBean;
    private ServicesBean serverBean;
    private String Id;
    /**
     * Both dates are yyyyMMdd strings. startTime stays empty until OK is pressed in the dialog,
     * and nextActivity treats empty as no date chosen. endTime is reset to today each time the
     * dialog opens while the label still reads 预产期.
     */
    private String startTime = "";
    private String endTime = "";

    private String ageType = "0";
    private String regionType = "0";
    private String starType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_maternity_matrontest);
        getIntentData();
        findAllView();
    }

    private void findAllView() {
        this.setTitle("预约服务");
        discountTitle = (TextView) findViewById(R.id.discountTitle);
        dateSelect = (TextView) findViewById(R.id.dateSelect);
        TvRequest = (TextView) findViewById(R.id.TvRequest);
        address = (TextView) findViewById(R.id.address);
    }

    /**
     * These values are forwarded unchanged to the order screen in nextActivity; a missing extra
     * leaves its field null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Id = intent.getStringExtra("employee_id");
        employeeBean = (CommonBean) intent.getSerializableExtra("Employee");
        serverBean = (ServicesBean) intent.getSerializableExtra("Service");
    }

    /**
     * The checks run in a fixed order and only the first failure shows a toast. A date must be
     * chosen, timeCommon.getDateCut of startTime and endTime with pattern yyyyMMdd must not be
     * below 3, and an address must be set. The discount is optional and may be forwarded as null.
     */
    private void nextActivity() {
        if (startTime.equals("")) {
            Toast.makeText(BookingMaternityMatronTest.this, "请先选择预产期", Toast.LENGTH_SHORT).show();

        } else if (timeCommon.getDateCut(startTime, endTime, "yyyyMMdd") < 3) {
            Toast.makeText(BookingMaternityMatronTest.this, "请选择大于等于三天后的时间", Toast.LENGTH_SHORT).show();

        } else if (addressBean == null) {
            Toast.makeText(BookingMaternityMatronTest.this, "请先选择地址", Toast.LENGTH_SHORT).show();

        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressBean", addressBean);
            bundle.putSerializable("discountBean", discountBean);
            bundle.putSerializable("Employee", employeeBean);
            bundle.putSerializable("Service", serverBean);

            intent = new Intent();
            intent.putExtra("startTime", startTime);
            intent.putExtra("employee_id", Id);
            intent.putExtra("request", TvRequest.getText().toString());
            intent.setAction(".MaternityMatronOrderActivity");
            intent.putExtras(bundle);
            startActivityForResult(intent, Struts.base_next);
        }

    }

    // 按钮点击控制
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.RlTime:
                showDate();
                break;
            case R.id.RlAddress:
                intent = new Intent(this, AddressActivity.class);
                intent.putExtra("IsUsed", true);
                startActivityForResult(intent, Struts.nur_address);
                break;
            case R.id.RlDiscount:
                // The current discount bean, which is null if none has been chosen yet, is sent
                // with orderId "0" and IsUsed true; the reply comes back under
                // Struts.Nur_discount.
                Bundle bundle = new Bundle();
                bundle.putSerializable("discountBean", discountBean);
                intent = new Intent();
                intent.setAction(".DiscountActivity");
                intent.putExtra("IsUsed", true);
                intent.putExtra("orderId", "0");
                intent.putExtras(bundle);
                startActivityForResult(intent, Struts.Nur_discount);

                break;
            case R.id.nextBtn:
                nextActivity();
                break;
        }
    }

    /**
     * A new dialog is built on every call. While the label still reads 预产期, the picker opens on
     * today; after a date has been confirmed, it opens on that date.
     */
    private void showDate() {
        // 获取自定布局
        View view = View.inflate(getApplicationContext(), R.layout.date_picker_test, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);

        int selectYears = 0;
        int selectMonths = 0;
        int selectDays = 0;
        // 获得当前的日期
        if (dateSelect.getText().toString().equals("预产期")) {
            Calendar c = Calendar.getInstance();
            selectYears = c.get(Calendar.YEAR);
            selectMonths = c.get(Calendar.MONTH);// 从0开始，需要+1
            selectDays = c.get(Calendar.DAY_OF_MONTH);

            // Calendar months are 0-based, so the index is raised by one and padded. Index 2 with
            // day 5 gives 03 then 05, while index 9 gives 10 with no padding.
            endTime = selectYears + (selectMonths >= 9 ? (selectMonths + 1) + "" : "0" + (selectMonths + 1))
                    + (selectDays > 9 ? selectDays + "" : "0" + selectDays);
        } else {
            selectYears = selectYear;
            // selectMonth is stored 1-based, but DatePicker.init expects a 0-based month.
            selectMonths = selectMonth - 1;
            selectDays = selectDay;
        }

        // 为日历初始化设置默认显示的日期
        datePicker.init(selectYears, selectMonths, selectDays, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        // Only OK commits a choice; closing the dialog any other way leaves startTime and the
        // label as they were.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectYear = datePicker.getYear();
                selectMonth = datePicker.getMonth() + 1;// 从0开始，所以加1
                selectDay = datePicker.getDayOfMonth();
                // startTime uses the compact yyyyMMdd form for the date check, while the label
                // shows yyyy-MM-dd. Month 0 and day 7 from the picker become 01 and 07 in both.
                startTime = String.valueOf(selectYear) + (selectMonth > 9 ? selectMonth : "0" + selectMonth)
                        + (selectDay > 9 ? selectDay : "0" + selectDay);
                dateSelect.setText(selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-"
                        + (selectDay > 9 ? selectDay : "0" + selectDay));
            }
        });
        builder.show();

    }

    // 跳转返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Struts.Nur_discount:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK reply without a bean clears the discount and restores the
                    // default label text.
                    discountBean = (DiscountBean) data.getSerializableExtra("discountBean");
                    if (discountBean != null) {
                        discountTitle.setText(discountBean.getTitle());
                    } else {
                        discountTitle.setText("折扣优惠券");
                    }

                }
                break;
            case Struts.nur_address:
                if (resultCode == RESULT_OK) {
                    addressBean = (AddressBean) data.getSerializableExtra("address");
                    address.setText(addressBean.getAddress() + " " + addressBean.getUnit_no());
                }
                break;
            case Struts.base_next:
                // The order screen signals success with Struts.result_ok rather than RESULT_OK.
                // The same code is passed to this activity's caller before it closes.
                if (resultCode == Struts.result_ok) {
                    this.setResult(Struts.result_ok);
                    BookingMaternityMatronTest.this.finish();
                }
                break;
        }
    }
}
