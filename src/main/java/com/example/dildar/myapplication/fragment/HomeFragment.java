/*
 * Copies the "name" of each app into a string list for a plain ArrayAdapter and keeps the original
 * JSON list, so a tap at position n opens the "link" of the nth object with an ACTION_VIEW intent.
 */
package com.example.dildar.myapplication.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.dildar.myapplication.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * Home lists the apps of MainActivity by name. Tapping one opens its link.
 */
public class HomeFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        final ArrayList<JSONObject> apps = ((MainActivity) getActivity()).listDataForApps;
        ArrayList<String> names = new ArrayList<>();
        // The names and the apps share the same indexes, which lets the click handler use the list
        // position directly. An entry without a "name" shows as an empty row.
        for (JSONObject app : apps)
            names.add(app.optString("name"));
        ListView appsList = view.findViewById(R.id.appsList);
        appsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With no "link" key, optString gives an empty string, and that string is what
                // gets parsed into the intent's data.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).optString("link"))));
            }
        });
        return view;
    }
}
