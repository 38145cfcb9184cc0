/*
 * Builds the wallpaper grid from MainActivity.listDataForWallpapers, a list of JSON objects read
 * by their "image" key, and loads the bitmap of each cell through the shared Volley queue. The
 * adapter reads the activity's list on every call rather than a copy. A tap writes the chosen URL
 * and position into static fields of MainActivity and sets interstitialType before it calls
 * showInterstitial, which decides what opens next.
 */
package com.example.dildar.myapplication.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.example.dildar.myapplication.Files.CallService;
import com.example.dildar.myapplication.activity.MainActivity;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * The wallpapers of MainActivity in a grid of gridSize columns. Choosing one selects it and opens
 * ApplyWallpaperMain through the interstitial gate (code 1).
 */
public class FragmentWallpapersList extends AppCompatDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers_list, container, false);
        // The cast requires the fragment to be hosted by MainActivity; under any other host it
        // throws ClassCastException here.
        final MainActivity activity = (MainActivity) getActivity();
        final RequestQueue queue = CallService.getRequestQueue(activity);
        GridView wallpapersGrid = view.findViewById(R.id.wallpapersGrid);
        wallpapersGrid.setNumColumns(MainActivity.gridSize);
        wallpapersGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activity.listDataForWallpapers.size();
            }

            @Override
            public Object getItem(int position) {
                return activity.listDataForWallpapers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // optString returns an empty string, not null, for an entry with no "image" key,
                // so the equals call below cannot fail on null.
                String url = activity.listDataForWallpapers.get(position).optString("image");
                // A recycled cell is kept only if its tag already holds this URL, so scrolling
                // back to a cell that is loaded starts no second download. In every other case a
                // new ImageView is inflated, so a late answer for the old URL lands on the
                // discarded view, not on this one.
                if (convertView != null && url.equals(convertView.getTag()))
                    return convertView;
                final ImageView image = (ImageView) inflater.inflate(R.layout.item_wallpaper, parent, false);
                image.setTag(url);
                // A size of 0 by 0 asks for full resolution. With a null error listener, a failed
                // load leaves the cell as it was inflated.
                queue.add(new ImageRequest(url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                image.setImageBitmap(bitmap);
                            }
                        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
                return image;
            }
        });
        wallpapersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MainActivity.selectedWallpaper = activity.listDataForWallpapers.get(position).optString("image");
                MainActivity.position = position;
                // All three fields are written before showInterstitial runs, so whatever it opens
                // sees this choice.
                activity.interstitialType = 1;
                activity.showInterstitial();
            }
        });
        return view;
    }
}
