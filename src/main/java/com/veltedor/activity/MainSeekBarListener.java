/*
 * Reacts to the main screen's seek bar. Reaching 100 either starts the first binding to the saved
 * MAC address or shows the connected screen. Releasing the thumb hands the last stored progress to
 * MainActivity.checkProgress. All state lives in MainActivity fields, which this listener reads
 * and writes directly.
 */
package com.veltedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.nortanor.view.LoadingDialog;

/**
 * Drives the main screen when its progress bar reaches 100 and stores the last progress in
 * sliderProgress.
 */
class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity mainActivity;

    MainSeekBarListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        // Only an exact value of 100 triggers the connect or success transition; lower values just
        // update sliderProgress.
        if(progress==100){
            // First load enables the data service before connecting, so incoming data is handled.
            // It then swaps the screen to the touch prompt and hint image.
            if(UserInfor.bFirstLoading){
                ReceiveDeviceDataService.enabled = true;
                BleCommander.connect(UserInfor.sMacAddress);
                mainActivity.progressBar.setVisibility(View.GONE);
                mainActivity.successImage.setVisibility(View.GONE);
                mainActivity.imgBg.setVisibility(View.GONE);
                mainActivity.imgLink.setVisibility(View.VISIBLE);
                mainActivity.imgLink.setImageResource(R.drawable.touch);
                mainActivity.etimegStateText.setTextSize(17);
                mainActivity.etimegStateText.setText(mainActivity.getResources().getString(R.string.etimeg_remind07));
                mainActivity.stateText.setText("");
                mainActivity.hintImage.setVisibility(View.VISIBLE);
                mainActivity.loadingView=new LoadingDialog(mainActivity, R.style.MyLoadingDialogStyle, R.string.binding);
                mainActivity.loadingView.show();
                // Outside touches cannot close the binding dialog. The delayed message 3 posted
                // next fires after 10 * 1000 = 10000 ms as the timeout path while binding waits.
                mainActivity.loadingView.setCanceledOnTouchOutside(false);
                //连接超时处理
                mainActivity.handler.sendEmptyMessageDelayed(3, 10 * 1000);
            }else{
                // Already bound: hides the progress views, shows the success image with the app
                // name in 28-size text and the two reminder lines, and hides the hint.
                mainActivity.progressBar.setVisibility(View.GONE);
                mainActivity.successImage.setVisibility(View.GONE);
                mainActivity.imgBg.setVisibility(View.GONE);
                mainActivity.imgLink.setVisibility(View.VISIBLE);
                mainActivity.imgLink.setImageResource(R.drawable.success);
                mainActivity.etimegStateText.setTextSize(28);
                mainActivity.etimegStateText.setText(mainActivity.getResources().getString(R.string.app_name));
                mainActivity.stateText.setText(mainActivity.getResources().getString(R.string.etimeg_remind01) + "\n" + mainActivity.getResources().getString(R.string.etimeg_remind011));
                mainActivity.hintImage.setVisibility(View.GONE);
                // fullSlideCount counts the times 100 is reached here; the scan screen opens only on
                // the first, so later passes do not open it again.
                mainActivity.fullSlideCount++;
                if(mainActivity.fullSlideCount==1){
                    Intent toScanIntent=new Intent(mainActivity,ScanActivity.class);
                    mainActivity.startActivity(toScanIntent);
                }
            }
        }
        // Stored after the branches on every change, so onStopTrackingTouch sees the value where
        // the user let go.
        mainActivity.sliderProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Passes the progress from the last onProgressChanged rather than reading seekBar, so the
        // two callbacks must share sliderProgress.
        mainActivity.checkProgress(mainActivity.sliderProgress);
    }
}
