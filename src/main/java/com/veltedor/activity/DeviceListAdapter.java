/*
 * Lists the Bluetooth devices found by ScanActivity, each with a text label and a signal-strength
 * icon. Rows are recycled through DeviceViewHolder. The signal reading comes from
 * activity.rssiList at the same position as the device in activity.devices.
 */
package com.veltedor.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.BaseUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
class DeviceListAdapter extends BaseAdapter
{

    final ScanActivity activity;
    private LayoutInflater inflater;

    public DeviceListAdapter(ScanActivity scanactivity)
    {
        super();
        activity = scanactivity;
        // The inflater comes from the application context and is made once for all rows.
        inflater = LayoutInflater.from(scanactivity.getApplicationContext());
    }

    public int getCount()
    {
        return activity.devices.size();
    }

    public Object getItem(int i)
    {
        return activity.devices.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        DeviceViewHolder deviceviewholder;
        if(view == null)
        {
            deviceviewholder = new DeviceViewHolder(activity);
            view = inflater.inflate(R.layout.deviceitem, null);
            deviceviewholder.nameText = (TextView)view.findViewById(R.id.device);
            deviceviewholder.rssiImage = (ImageView)view.findViewById(R.id.img_irssi);
            view.setTag(deviceviewholder);
        } else
        {
            deviceviewholder = (DeviceViewHolder)view.getTag();
        }
        BluetoothDevice bluetoothdevice = activity.devices.get(position);
        // The preference looked up is keyed by the device's hardware address.
        String stored = BaseUtils.getSharedPreferences(bluetoothdevice.getAddress(), activity.getApplicationContext());
        String label;
        if(stored == null)
            label = stored;
        else
            label = bluetoothdevice.getName() + "\n" + bluetoothdevice.getAddress();
        deviceviewholder.nameText.setText(label);
        // rssiList must hold an Integer for every position in devices, in the same order.
        int rssi = ((Integer)activity.rssiList.get(position)).intValue();
        // Bands use the absolute RSSI, where a larger value means a weaker signal: 90 and up gives
        // irss_95, 85 to 89 irss_90, 75 to 84 irss_85, 60 to 74 irss_75, and below 60 irss_60. For
        // example, -78 gives 78 and irss_85. Every value falls in one band, so a recycled row
        // never keeps a stale icon.
        if(Math.abs(rssi) >= 90)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_95);
        else
        if(Math.abs(rssi) < 90 && Math.abs(rssi) >= 85)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_90);
        else
        if(Math.abs(rssi) < 85 && Math.abs(rssi) >= 75)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_85);
        else
        if(Math.abs(rssi) < 75 && Math.abs(rssi) >= 60)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_75);
        else
        if(Math.abs(rssi) < 60)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_60);
        return view;
    }

}
