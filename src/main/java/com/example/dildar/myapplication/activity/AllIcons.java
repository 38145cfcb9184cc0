/*
 * Asks the package manager once for every activity that answers a MAIN intent in the LAUNCHER
 * category, and shows the results in a GridView whose column count is MainActivity.gridSize. The
 * anonymous adapter reads only that one list, fetched in onCreate, so an app installed while the
 * screen is open does not appear until the activity is created again.
 */
package com.example.dildar.myapplication.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * The icons and names of the apps that the phone can launch, in gridSize columns.
 */
public class AllIcons extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_icons);
        final PackageManager pm = getPackageManager();
        // The list is captured by the adapter below. Its size is the grid's count, and position n
        // in the grid maps to its nth entry.
        final List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        GridView iconsGrid = findViewById(R.id.iconsGrid);
        iconsGrid.setNumColumns(MainActivity.gridSize);
        iconsGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, because both of its views are overwritten
                // for the new position. item_icon is inflated only when Android passes no view to
                // recycle.
                View item = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_icon, parent, false);
                ((ImageView) item.findViewById(R.id.appIcon)).setImageDrawable(apps.get(position).loadIcon(pm));
                ((TextView) item.findViewById(R.id.appName)).setText(apps.get(position).loadLabel(pm));
                return item;
            }
        });
    }
}
