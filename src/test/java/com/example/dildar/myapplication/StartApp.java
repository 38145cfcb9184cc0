package com.example.dildar.myapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.dildar.myapplication.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches MainActivity on the example database and the stand-in server, runs
 * until home has replaced the splash, saves the screen as a PNG and prints its path and the
 * toolbar's title. Kept out of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startTheApp() throws Exception {
        MainActivity activity = start();
        // Home replaces the splash only when the start is done; an earlier capture would show the
        // splash.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        View screen = activity.getWindow().getDecorView();
        // The decor view must be laid out by now; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This path is relative to the working directory; the target folder must exist or
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        System.out.println("Toolbar title: " + activity.toolbar.getTitle());
    }
}
