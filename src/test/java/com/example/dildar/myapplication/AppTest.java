package com.example.dildar.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.dildar.myapplication.activity.MainActivity;
import com.google.firebase.database.DatabaseReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ServiceServer;

/**
 * Starts the app as Android does, on the example database of stubs/ and the stand-in server that
 * it names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ServiceServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ServiceServer(8089, new File("stubs/www"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void useExampleDatabase() {
        // This is reset before each test, so a copy made by useDatabase in an earlier test doesn't
        // carry over.
        System.setProperty(DatabaseReference.FILE_PROPERTY, "stubs/database.json");
    }

    /**
     * The example database with one setting's text replaced.
     */
    protected static void useDatabase(String from, String to) throws IOException {
        // This is a plain text replace of every match. If from doesn't occur, the copy is
        // unchanged and no error is raised.
        String json = new String(Files.readAllBytes(new File("stubs/database.json").toPath()), StandardCharsets.UTF_8);
        File file = File.createTempFile("database", ".json");
        // The copy is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
        System.setProperty(DatabaseReference.FILE_PROPERTY, file.getPath());
    }

    /**
     * Launches MainActivity and runs the main looper past the splash's two seconds.
     */
    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of main-looper time pass the splash, so the returned activity shows Home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is at most 400 × 25 ms, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
