/*
 * Screen for choosing an hour and minute with TimePicker. Saving records morning or afternoon from
 * the hour, stores the zero-padded time in UserInfor and persists it. It also keeps a copy ending
 * in a colon in the static timeWithColon. Back and title taps leave without saving.
 */
package com.veltedor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.nortanor.view.TimePicker;

/**
 * @ClassName: SettingHourAndMinActivity
 * @Description: 选择小时和分钟
 */
public class SettingHourAndMinActivity extends BaseActivity
{
    ImageView backImage;
    TextView titleView, rightView;
    Button saveButton;
    /**
     * These statics are shared across the app; morningText is replaced by the localized string in
     * initView.
     */
    public static String morningText ="上午";
    public static String defaultTime = "07:30";
    public static String timeWithColon = "07:30:";
    private TimePicker timePicker;
    private View timePickerView;

    @Override
    void initView()
    {
        // The layout must be set before findViewById. The picker is built on the timePicker1 view
        // and initialized before use.
        setContentView(R.layout.time_setting_aunt);
        morningText=getResources().getString(R.string.morning);
        timePickerView=findViewById(R.id.timePicker1);
        timePicker = new TimePicker(timePickerView, this);
        timePicker.init();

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
        titleView.setText(R.string.calltime);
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
                // Hours below 12 count as morning, so 11 is morning and 12 is afternoon. getHour
                // must return digits or parseInt throws.
                if(Integer.parseInt(timePicker.getHour())<12)
                {
                    UserInfor.sAuntNoon=getResources().getString(R.string.morning);
                }
                else
                {
                    UserInfor.sAuntNoon=getResources().getString(R.string.afternoon);
                }

                // Single digits get a leading zero: hour "9" and minute "5" give sAuntTime "09:05"
                // and timeWithColon "09:05:".
                String hour=timePicker.getHour().length()==1? "0" + timePicker.getHour():timePicker.getHour();
                String min=timePicker.getMinute().length()==1? "0" + timePicker.getMinute():timePicker.getMinute();

                UserInfor.sAuntTime = hour + ":" + min;
                timeWithColon = UserInfor.sAuntTime + ":";

                UserInfor.Save();
                finish();
            break;
            // Back and title both close the screen without saving.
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
