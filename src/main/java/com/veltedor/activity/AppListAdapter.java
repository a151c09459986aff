/*
 * Lists the launchable apps in activity.appList with icon and label, inflating a new row on every
 * call. Each label is colored by the ALLAPPPACKAGE preference: red and bold when that value holds
 * "#"-separated names that include the app's package, green and bold when it is a single name
 * equal to it, and plain otherwise.
 */
package com.veltedor.activity;

import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.ConfigurUtils;

class AppListAdapter extends BaseAdapter
{

    final AppCustomActivity activity;

    AppListAdapter(AppCustomActivity appcustomactivity)
    {
        super();
        activity = appcustomactivity;
    }

    public int getCount()
    {
        return activity.appList.size();
    }

    /**
     * Rows carry no item object or id; code that needs the entry reads appList directly.
     */
    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused, so scrolling inflates a fresh row each time.
        View row = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.app_custom_item, null);
        ImageView imageview = (ImageView)row.findViewById(R.id.imageview);
        TextView textview = (TextView)row.findViewById(R.id.textview);
        ResolveInfo resolveinfo = (ResolveInfo)activity.appList.get(position);
        imageview.setImageDrawable(resolveinfo.loadIcon(activity.packageManager));
        textview.setText(resolveinfo.loadLabel(activity.packageManager).toString());
        String packages = BaseUtils.getSharedPreferences(ConfigurUtils.ALLAPPPACKAGE, activity.getApplicationContext());
        // A "#" anywhere switches to list mode; a list such as "p#q#" matches both p and q, but
        // "p#q" matches only p because q has no closing "#".
        if(packages.contains("#"))
        {
            // A "#" on both sides bounds the match, so "a#" matches neither inside "ba#" nor inside
            // "ba.a#".
            if(("#" + packages).contains("#" + resolveinfo.activityInfo.packageName + "#"))
            {
                textview.setTextColor(Color.RED);
                textview.setTypeface(Typeface.DEFAULT_BOLD);
            } else
            {
                textview.setTextColor(activity.getResources().getColor(R.color.textcolor));
                textview.setTypeface(Typeface.DEFAULT);
            }
        } else
        if(packages.equals(resolveinfo.activityInfo.packageName))
        {
            textview.setTextColor(activity.getResources().getColor(R.color.green_bg));
            textview.setTypeface(Typeface.DEFAULT_BOLD);
        } else
        {
            textview.setTextColor(activity.getResources().getColor(R.color.off_color));
            textview.setTypeface(Typeface.DEFAULT);
        }
        return row;
    }
}
