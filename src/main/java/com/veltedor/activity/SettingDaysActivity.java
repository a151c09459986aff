/*
 * Lets the user pick a day count with DayPicker for one of two settings, chosen by the "iState"
 * extra. With 2, the title is the cycle title and saving writes UserInfor.sDateOfDayAunt; with 3,
 * the title is the second cycle title and saving writes UserInfor.sDateOfDay. Any other value
 * leaves the title unset, and saving just closes the screen.
 */
package com.veltedor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.nortanor.view.DayPicker;

public class SettingDaysActivity extends BaseActivity {
	ImageView backIcon;
	TextView titleView, rightView;
	Button saveButton;
	private View pickerView;
	private DayPicker dayPicker;
	public static String shortCycleDays = "7";
	public static String longCycleDays = "30";

	@Override
	void initView() {
		setContentView(R.layout.day);

		// getExtras returns null when the intent carries no extras, so this screen needs the
		// caller to set iState. The picker also receives it.
		int iState = getIntent().getExtras().getInt("iState");

		pickerView = findViewById(R.id.timePicker1);
		dayPicker = new DayPicker(this, pickerView, iState);
		dayPicker.init();
		backIcon = (ImageView) this.findViewById(R.id.black_back);
		backIcon.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.black_title);
		titleView.setOnClickListener(this);
		rightView = ((TextView) findViewById(R.id.black_right));
		rightView.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
	}

	void initData() {
		int iState = getIntent().getExtras().getInt("iState");
		if (iState == 2)
			titleView.setText(R.string.auntcycle);
		else if (iState == 3)
			titleView.setText(R.string.auntcycle2);
	}

	void initListener() {

	}

	void initExtra() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_back:
			finish();
			break;
		case R.id.black_title:
			finish();
			break;
		case R.id.btnSave:
			int iState = getIntent().getExtras().getInt("iState");
			if (iState == 2) {
				UserInfor.sDateOfDayAunt = dayPicker.getDay();

			} else if (iState == 3) {
				UserInfor.sDateOfDay = dayPicker.getDay();

			}
			finish();
			break;

		default:
			break;
		}

	}
}
