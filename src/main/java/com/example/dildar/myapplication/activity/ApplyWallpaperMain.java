/*
 * Downloads the image named by MainActivity.selectedWallpaper through the shared Volley queue,
 * keeps the bitmap in a field and shows it. The Apply button hands that bitmap to WallpaperManager
 * and reports the outcome in a toast, so the click handler depends on the download having filled
 * the field first.
 */
package com.example.dildar.myapplication.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.example.dildar.myapplication.Files.CallService;

import java.io.IOException;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * Shows MainActivity.selectedWallpaper. Apply, enabled once the image has arrived, sets it as the
 * phone's wallpaper.
 */
public class ApplyWallpaperMain extends ParentActivity {

    /**
     * Null until the ImageRequest answers; the click handler passes it straight to setBitmap.
     */
    Bitmap wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_wallpaper);
        final ImageView wallpaperImage = findViewById(R.id.wallpaperImage);
        final Button applyButton = findViewById(R.id.applyButton);
        // A max width and height of 0 ask Volley for the image at full size. The error listener is
        // null, so if the download fails, this code stores no bitmap and never enables the button.
        CallService.getRequestQueue(this).add(new ImageRequest(MainActivity.selectedWallpaper,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        wallpaper = bitmap;
                        wallpaperImage.setImageBitmap(bitmap);
                        applyButton.setEnabled(true);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WallpaperManager.getInstance(ApplyWallpaperMain.this).setBitmap(wallpaper);
                    Toast.makeText(ApplyWallpaperMain.this, "Wallpaper applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(ApplyWallpaperMain.this, "Wallpaper not applied", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
