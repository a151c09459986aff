/*
 * Builds, entirely in code, a dialog in the given theme whose content is a centred vertical stack:
 * a spinner above a white message, on translucent black.
 */
package com.nortanor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltedor.utils.DisplayUtil;

/**
 * Dialog showing a spinner above a message, in the given theme.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int themeResId, int messageResId) {
		super(context, themeResId);
		// 20 dp in pixels for this screen, used as the outer padding on all four sides and,
		// halved, as the gap above the message.
		int padding = DisplayUtil.dip2px(context, 20f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xCC000000);

		ProgressBar spinner = new ProgressBar(context);
		layout.addView(spinner);

		TextView message = new TextView(context);
		message.setText(messageResId);
		message.setTextColor(Color.WHITE);
		message.setPadding(0, padding / 2, 0, 0);
		layout.addView(message);

		setContentView(layout);
	}
}
