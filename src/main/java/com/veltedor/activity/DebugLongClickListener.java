/*
 * On a long press, shows the same screen state that ProgressHandler's message 4 sets when paused,
 * stops the receive service and drops the Bluetooth link, saves a fixed address in UserInfor, and
 * shows a loading dialog that cannot be dismissed by touching outside it. It also queues message 3
 * ten seconds later.
 */
package com.veltedor.activity;

import android.view.View;

import com.truly.itrd.eTimerG.R;
import com.nortanor.view.LoadingDialog;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.BleCommander;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;

class DebugLongClickListener implements View.OnLongClickListener {

	final MainActivity activity;

	DebugLongClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(89);
		activity.checkProgress(89);
		
		activity.successImage.setVisibility(View.VISIBLE);
		activity.imgBg.setVisibility(View.VISIBLE);
		activity.imgLink.setVisibility(View.GONE);

		activity.etimegStateText.setTextSize(17f);
		activity.etimegStateText.setText(activity.getResources().getString(R.string.etimeg_remind05));

		activity.hintImage.setVisibility(View.VISIBLE);
		activity.stateText.setText(activity.getResources().getString(R.string.etimeg_remind06));

		
		ReceiveDeviceDataService.enabled=false;
		BleCommander.disconnect();

		UserInfor.sMacAddress="02:00:00:00:00:01";
		UserInfor.bFirstLoading=false;
		UserInfor.Save();

		// paused is read by ProgressHandler's message 4, which picks the remind05/remind06 texts
		// while it is true and then clears it.
		activity.paused=true;
		activity.loadingView=new LoadingDialog(activity, R.style.MyLoadingDialogStyle, R.string.etimeg_remind11);
		activity.loadingView.show();
		activity.loadingView.setCanceledOnTouchOutside(false);
		activity.handler.sendEmptyMessageDelayed(3, 10000);
		// Returning false leaves the long press unconsumed, so the view may also deliver a normal
		// click.
		return false;
	}
	
	
}
