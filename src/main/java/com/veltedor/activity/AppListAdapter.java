package com.veltedor.activity;

import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.BaseUtils;

/**
 * Lists launchable apps and highlights those whose package is stored under the ALLAPPPACKAGE
 * preference.
 */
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
     * No item or id is exposed; rows are read straight from appList by position.
     */
    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A fresh row is inflated on every call, and the recycled view is never used.
        View view1 = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.app_custom_item, null);
        ImageView imageview = (ImageView)view1.findViewById(R.id.imageview);
        TextView textview = (TextView)view1.findViewById(R.id.textview);
        ResolveInfo resolveinfo = (ResolveInfo)activity.appList.get(i);
        imageview.setImageDrawable(resolveinfo.loadIcon(activity.packageManager));
        textview.setText(resolveinfo.loadLabel(activity.packageManager).toString());
        // A stored value containing "#" is read as a list of package names each ending in "#",
        // e.g. "a#b#"; any other value is read as one package name.
        String s = BaseUtils.getSharedPreferences("ALLAPPPACKAGE", activity.getApplicationContext());
        if(s.contains("#"))
        {
            // A "#" on both sides bounds the match, so "a#" matches neither inside "ba#" nor inside
            // "ba.a#".
            if(("#" + s).contains((new StringBuilder("#")).append(resolveinfo.activityInfo.packageName).append("#").toString()))
            {
                textview.setTextColor(0xffff0000);
                textview.setTypeface(Typeface.DEFAULT_BOLD);
            } else
            {
                textview.setTextColor(activity.getResources().getColor(R.color.textcolor));
                textview.setTypeface(Typeface.DEFAULT);
            }
        } else
        if(s.equals(resolveinfo.activityInfo.packageName))
        {
            textview.setTextColor(activity.getResources().getColor(R.color.green_bg));
            textview.setTypeface(Typeface.DEFAULT_BOLD);
        } else
        {
            textview.setTextColor(activity.getResources().getColor(R.color.off_color));
            textview.setTypeface(Typeface.DEFAULT);
        }
        return view1;
    }
}
