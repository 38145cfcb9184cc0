/*
 * When Send is tapped, takes the trimmed text of the field and refuses an empty one with a toast.
 * Otherwise it starts an ACTION_SENDTO intent whose mailto data and subject come from static
 * fields of MainActivity, and whose body also holds the "detailOfDevice" string from the default
 * shared preferences.
 */
package com.example.dildar.myapplication.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * Writes an e-mail to MainActivity.emailAddress that asks for icons of the apps named in the field,
 * with the stored device detail.
 */
public class RequestActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        final EditText requestText = findViewById(R.id.requestText);
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apps = requestText.getText().toString().trim();
                // The text is trimmed first, so a field holding only spaces counts as empty and no
                // intent starts.
                if (apps.length() == 0) {
                    Toast.makeText(RequestActivity.this, "Write the apps you want icons for", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The default is the empty string when the key was never written, and the body
                // then ends right after the two newlines.
                String detailOfDevice = PreferenceManager.getDefaultSharedPreferences(RequestActivity.this)
                        .getString("detailOfDevice", "");
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MainActivity.emailAddress));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Icon request: " + MainActivity.appName);
                // For example, typing "Clock" gives a body of "Clock", a blank line, and then the
                // stored device detail.
                intent.putExtra(Intent.EXTRA_TEXT, apps + "\n\n" + detailOfDevice);
                startActivity(intent);
            }
        });
    }
}
