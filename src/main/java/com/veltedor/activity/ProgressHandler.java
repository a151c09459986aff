/*
 * Handles MainActivity's UI messages by their what code. Codes 1 and 2 step the progress bar down
 * or up, 3 dismisses the loading dialog if it is showing, and 4 shows the linked state with text
 * chosen by the paused flag. Other codes are ignored.
 */
package com.veltedor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.truly.itrd.eTimerG.R;

class ProgressHandler extends Handler {

	final MainActivity activity;
	
	ProgressHandler(MainActivity mainActivity) {
		activity=mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The post-decrement shows the current value and lowers it afterwards: with
			// sliderProgress at 50, the bar shows 50 and the field becomes 49. Code 2 does the
			// same upward.
			activity.progressBar.setProgress(activity.sliderProgress--);
			break;
		case 2:
			activity.progressBar.setProgress(activity.sliderProgress++);
			break;
		case 3:
			// The null check covers a message 3 that arrives before any dialog was created.
			if(null!=activity.loadingView&&activity.loadingView.isShowing()){
				activity.loadingView.dismiss();
			}
			break;
		case 4:

			// When paused is true, the remind05 and remind06 texts are shown and the flag is
			// cleared, so the next message 4 takes the other branch unless paused is set again.
			if(activity.paused){
				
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
				
				
				activity.paused=false;
			}else{
			
			
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setProgress(89);
				activity.checkProgress(89);
				
				activity.successImage.setVisibility(View.VISIBLE);
				activity.imgBg.setVisibility(View.VISIBLE);
				activity.imgLink.setVisibility(View.GONE);
				
				
				activity.etimegStateText.setTextSize(17f);
				activity.etimegStateText.setText(activity.getResources().getString(R.string.etimeg_remind02));
				
				activity.hintImage.setVisibility(View.VISIBLE);
				
				// The second line of stateText joins remind03 and remind04 with a newline.
				String content = "";
				content+=activity.getResources().getString(R.string.etimeg_remind03);
				content+="\n";
				content+=activity.getResources().getString(R.string.etimeg_remind04);
				
				activity.stateText.setText(content);
			}
			break;
		default:
			break;
		}
	}

}
