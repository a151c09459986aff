/*
 * Screen for picking an anti-loss distance from LostModePicker. Saving maps the wheel value to one
 * of three labels in the static distanceText. Back or title taps leave without changing it.
 */
package com.veltedor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.nortanor.view.LostModePicker;

/**
 * @ClassName: SettingLostModeActivity
 * @Description: 选择防丢距离
 */
public class SettingLostModeActivity extends BaseActivity
{
    ImageView backImage;
    TextView titleView, rightView;
    Button saveButton;
    /**
     * Static, so the chosen label stays for the life of the process; this screen does not call
     * UserInfor.Save.
     */
    public static String distanceText ="近";
    private View timePickerView;
    private LostModePicker distanceWheel;

    @Override
    void initView()
    {
        // The layout must be set before the picker view and buttons are looked up.
        setContentView(R.layout.lost_mode);
        timePickerView=findViewById(R.id.timePicker1);
        distanceWheel = new LostModePicker(this,timePickerView);
        distanceWheel.init();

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
        titleView.setText(R.string.lost_distance);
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
                // Only "1", "2" and "3" map to a label. Any other value leaves distanceText as it
                // was and still closes the screen.
                if(distanceWheel.getValue().equals("1")){
                    distanceText="近";
                }else if(distanceWheel.getValue().equals("2")){
                    distanceText="中";
                }else if(distanceWheel.getValue().equals("3")){
                    distanceText="远";
                }
                finish();
            break;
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
