/*
 * Screen for picking a date from DatePicker. Saving stores the date string and the year, month and
 * day in UserInfor and persists them, then zero-pads month and day in memory. Back and title taps
 * leave without saving.
 */
package com.veltedor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.nortanor.view.DatePicker;

/**
 * @ClassName: SettingTimeActivity
 * @Description: 选择日期
 */
public class SettingTimeActivity extends BaseActivity
{
    ImageView backImage;
    TextView titleView, rightView;
    Button saveButton;

    public static String defaultDate = "2015-07-12";
    public static String defaultDateCode="20156";
    private View timePickerView;
    private DatePicker dateWheel;

    @Override
    void initView()
    {
        // The layout must be set before the picker and buttons are found.
        setContentView(R.layout.year_moon_day);
        timePickerView=findViewById(R.id.timePicker1);
        dateWheel = new DatePicker(this,timePickerView);
        dateWheel.init();

        backImage=(ImageView)findViewById(R.id.black_back);
        backImage.setOnClickListener(this);

        titleView=(TextView)findViewById(R.id.black_title);
        titleView.setOnClickListener(this);

        rightView=(TextView)findViewById(R.id.black_right);
        rightView.setVisibility(View.GONE);

        saveButton=(Button)findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
    }

    @Override
    void initData() {

    }

    @Override
    void initListener() {
        titleView.setText(R.string.lastaunttime);
    }

    @Override
    void initExtra() {

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {

                 case R.id.btnSave:
                     UserInfor.sAuntDateData=dateWheel.getDate();
                     String y, m, d;
                     y =dateWheel.getYear();
                     m = dateWheel.getMonth();
                     d = dateWheel.getDay();
                     UserInfor.sYear = y;
                     UserInfor.sMonth = m;
                     UserInfor.sDay = d;
                     // Save runs before padding, so the persisted month and day are unpadded while
                     // the UserInfor fields end up padded. For example, month "7" is saved as "7"
                     // and then held as "07".
                     UserInfor.Save();

                     m = m.length()==1? "0" + dateWheel.getMonth():dateWheel.getMonth();
                     d = d.length()==1? "0" + dateWheel.getDay():dateWheel.getDay();
                     UserInfor.sYear= y;
                     UserInfor.sMonth = m;
                     UserInfor.sDay = d;

                     finish();
            break;
            // Back and title both close the screen without touching UserInfor.
            case R.id.black_back:
                finish();
                break;
            case R.id.black_title:
                finish();
                break;
            default:
                break;

        }

    }

}
