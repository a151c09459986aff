/*
 * List adapter for NomalSetActivity that shows one row per entry in appNames, pairing each name
 * with the icon at the same index in appIcons.
 */
package com.veltedor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;

class NomalSetAdapter extends BaseAdapter {
    final NomalSetActivity activity;

    NomalSetAdapter(NomalSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from appNames, so appIcons needs at least as many entries or getView
        // throws IndexOutOfBoundsException.
        return activity.appNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids carry nothing (null and 0), so click handling works from the position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // A fresh row is inflated on every call; convertView is not reused.
        itemView = LayoutInflater.from(
                activity.getApplicationContext()).inflate(R.layout.app_custom_item,
                null);
        ImageView imageView = (ImageView) itemView
                .findViewById(R.id.imageview);
        TextView textView = (TextView) itemView
                .findViewById(R.id.textview);
        imageView.setImageDrawable(activity.appIcons.get(position));
        textView.setText(activity.appNames.get(position));
        return itemView;
    }
}
