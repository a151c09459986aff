/*
 * Lists the launcher activities in a three-column grid, sorted by display name, and lets a tap
 * toggle that app's package in a "#"-separated preference stored under
 * ConfigurUtils.ALLAPPPACKAGE. onCreate sets the layout before setupGrid, which must create
 * packageManager and appAdapter before loadApps uses them. After each toggle the preference is
 * saved and the list is reloaded.
 */
package com.veltedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.utils.BaseUtils;
import com.veltedor.utils.ConfigurUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppCustomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

/**
 * Column count handed to the grid in setupGrid.
 */
private int NUMBER_PER_LINE = 3;
List appList = new ArrayList();

PackageManager packageManager;
private Context context;
private GridView appGrid;
AppListAdapter appAdapter;
	
	@Override
	void initView() {
	}

	@Override
	void initData() {
	}

	@Override
	void initListener() {
	}
	
	public void setupGrid() {

		packageManager = getPackageManager();
		appGrid = (GridView) findViewById(R.id.gridview);
		
		//Bind Data to GridView through Adapter
		appAdapter = new AppListAdapter(AppCustomActivity.this);
		appGrid.setAdapter(appAdapter);
		appGrid.setNumColumns(NUMBER_PER_LINE);
		appGrid.setOnItemClickListener(this);
		
		loadApps();
	}

	/**
	 * appList is replaced by the query result, so clear only empties the previous list; entries
	 * whose package matches the excluded name are then removed before the adapter is notified.
	 */
	public void loadApps(){
		appList.clear();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		appList = packageManager.queryIntentActivities(mainIntent,0);			
		Collections.sort(appList,
				new ResolveInfo.DisplayNameComparator(packageManager));
		
		for (int i = 0; i < appList.size(); i++) {
			ResolveInfo ri = (ResolveInfo) appList.get(i);
			String pkg = ri.activityInfo.packageName;

			if (pkg.equals("com.veltedor.etime")) {
				appList.remove(i);
			}
		}
		appAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	void initExtra() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_custom);
		context = this;
		
		setupGrid();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResolveInfo ri = (ResolveInfo) appList.get(position);
		// Any exception during the toggle is swallowed; if it happens before the save, the stored
		// list stays as it was.
		try {

			String pkg = ri.activityInfo.packageName;
			String packages = BaseUtils.getSharedPreferences(ConfigurUtils.ALLAPPPACKAGE,
					getApplicationContext());
			// The package is matched as a whole entry, between "#" marks. Example: "a.b#c.d#" with pkg
			// "a.b" becomes "c.d#".
			if (packages.contains("#")) {
				if (("#" + packages).contains("#" + pkg + "#")) {
					packages = ("#" + packages).replace("#" + pkg + "#", "#").substring(1);

				} else if (packages.length() > 0) {
					packages += pkg + "#";
				} else {
					packages += pkg;
				}
			} else if (packages.equals(pkg)) {
				packages = packages.replace(pkg, "");
			} else {
				packages += pkg + "#";
			}
			BaseUtils.setSharedPreferences(ConfigurUtils.ALLAPPPACKAGE, packages,
					getApplicationContext());
			loadApps();
		} catch (Exception e) {
		}

		
	}
}
