/*
 * Caches a scan row's name text and signal icon so DeviceListAdapter can rebind recycled rows.
 */
package com.veltedor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder
{

    final ScanActivity activity;
    TextView nameText;
    ImageView rssiImage;

    DeviceViewHolder(ScanActivity scanactivity)
    {
        super();
        activity = scanactivity;
    }
}
