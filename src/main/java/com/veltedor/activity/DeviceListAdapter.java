package com.veltedor.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.BaseUtils;

/**
 * Adapter over the scan results held by ScanActivity; the devices and rssiList lists are read by
 * the same index, so they must stay the same length and order.
 */
@TargetApi(15)
class DeviceListAdapter extends BaseAdapter
{

    final ScanActivity activity;
    private LayoutInflater inflater;

    public DeviceListAdapter(ScanActivity scanactivity)
    {
        super();
        activity = scanactivity;
        inflater = LayoutInflater.from(scanactivity.getApplicationContext());
    }

    /**
     * The row count follows the devices list alone; rssiList is read at the same position in
     * getView.
     */
    public int getCount()
    {
        return activity.devices.size();
    }

    public Object getItem(int i)
    {
        return activity.devices.get(i);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list is reordered.
     */
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Reuses the row view and holder when the ListView passes one back, and inflates a new row
     * only when it does not.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        DeviceViewHolder deviceviewholder;
        if(view == null)
        {
            deviceviewholder = new DeviceViewHolder(activity);
            view = inflater.inflate(R.layout.deviceitem, null);
            deviceviewholder.nameText = (TextView)view.findViewById(R.id.device);
            deviceviewholder.rssiImage = (ImageView)view.findViewById(R.id.img_irssi);
            // The holder rides on the view's tag so a recycled row can skip the findViewById
            // lookups.
            view.setTag(deviceviewholder);
        } else
        {
            deviceviewholder = (DeviceViewHolder)view.getTag();
        }
        BluetoothDevice bluetoothdevice = (BluetoothDevice)activity.devices.get(i);
        // The device address is used as the preference key for this device.
        String s = BaseUtils.getSharedPreferences(bluetoothdevice.getAddress(), activity.getApplicationContext());
        TextView textview = deviceviewholder.nameText;
        String s1;
        if(s == null)
            s1 = s;
        else
            s1 = (new StringBuilder(String.valueOf(bluetoothdevice.getName()))).append("\n").append(bluetoothdevice.getAddress()).toString();
        textview.setText(s1);
        // Maps the RSSI to one of five bars by its absolute value, e.g. -80 gives 80, which falls
        // in 75..84 and picks irss_85.
        int j = ((Integer)activity.rssiList.get(i)).intValue();
        if(Math.abs(j) >= 90)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_95);
        else
        if(Math.abs(j) < 90 && Math.abs(j) >= 85)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_90);
        else
        if(Math.abs(j) < 85 && Math.abs(j) >= 75)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_85);
        else
        if(Math.abs(j) < 75 && Math.abs(j) >= 60)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_75);
        else
        if(Math.abs(j) < 60)
            deviceviewholder.rssiImage.setImageResource(R.drawable.irss_60);
        return view;
    }

}
