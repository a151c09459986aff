/*
 * Row click handler for NomalSetActivity's list. It opens AppCustomActivity only when the tapped
 * row's name equals the addapp string resource; other rows do nothing.
 */
package com.veltedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.truly.itrd.eTimerG.R;

class NomalSetItemClickListener implements
        AdapterView.OnItemClickListener {
    final NomalSetActivity activity;

    NomalSetItemClickListener(NomalSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes appNames directly, so that list must stay in the same order as the adapter
        // rows.
        if (activity.appNames.get(pos).equals(activity.getString(R.string.addapp))) {
            Intent startAddApkIntent = new Intent(activity,
                    AppCustomActivity.class);
            activity.startActivity(startAddApkIntent);
        }
    }

}
