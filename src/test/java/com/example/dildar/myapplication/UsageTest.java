/*
 * Checks how the app uses the web service and its helpers. The install record is sent until the
 * service answers, and is then marked in preferences. CallService shows a loading dialog while its
 * request runs. CustomExceptionHandler is installed once and passes crashes on to the previous
 * handler. ParentActivity's callNotification stacks messages into one notification. The time and
 * date pickers write into the field that opened them. server, start(), startServer() and waitFor()
 * come from AppTest.
 */
package com.example.dildar.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.dildar.myapplication.Files.CallService;
import com.example.dildar.myapplication.Files.CustomExceptionHandler;
import com.example.dildar.myapplication.Files.VolleyMethods;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.activity.ParentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UsageTest extends AppTest {

    /**
     * These tests treat the presence of isAppInstalled in the default preferences as the install
     * record having been accepted; its value is not checked.
     */
    private static boolean installed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains("isAppInstalled");
    }

    @Test
    public void theInstallRecordIsSentUntilTheServiceAnswers() throws Exception {
        // With the server stopped, the first start's POST fails. The 500 ms sleep gives the
        // request time to fail, idle() runs the main-looper callbacks, and after that the key must
        // still be absent.
        server.stop();
        MainActivity offline = start();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertFalse(installed(offline));

        // A new start with the server up sends the record again. Once waitFor sees the key, the
        // server must hold exactly one install and zero ads for today's date, so the failed
        // attempt counted nothing.
        startServer();
        final MainActivity activity = start();
        waitFor(() -> installed(activity));
        assertEquals(1, server.totals("Theme Wallpapers", activity.getDate()).get("count").getAsInt());
        assertEquals(0, server.totals("Theme Wallpapers", activity.getDate()).get("ad_count").getAsInt());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("detailOfDevice", "").startsWith("1.0 "));
    }

    @Test
    public void theLoadingDialogShowsWhileARequestRuns() throws Exception {
        MainActivity activity = start();
        final List<Object> answers = new ArrayList<>();
        // The body has the server's record fields, so the answer is the totals for name x and date
        // d. The callbacks only collect the response or error, which lets waitFor see when an
        // answer has come.
        new CallService(MainActivity.serviceUrl, "", true, Request.Method.POST,
                new JSONObject("{\"name\":\"x\",\"count\":0,\"ad_count\":0,\"extra\":\"d\"}"), activity, new VolleyMethods() {
            @Override
            public void onResponse(Object response) {
                answers.add(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answers.add(error);
            }
        });
        // The dialog must be showing as soon as the constructor returns, before any answer, and
        // must be dismissed once the callback has run.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !answers.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals("x", ((JSONObject) answers.get(0)).getString("name"));
    }

    @Test
    public void oneCrashHandlerWrapsTheDefaultAndHandsTheExceptionOn() {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler is made the default before start(), so the app's handler has
        // something to wrap and pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            start();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CustomExceptionHandler);
            // A second start must leave the very same handler in place rather than wrap it again.
            // Calling that handler directly must then reach the recording handler exactly once,
            // with the same exception object.
            start();
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("crash");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
        } finally {
            // Restores the default handler the test found, so the replaced handler does not leak
            // into other tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void callNotificationShowsAllMessagesAndBringsTheDataBack() throws Exception {
        // messageNotifications is static and outlives the activity, so messages from earlier tests
        // are cleared first. getSound is set to false, which is why notification.sound is expected
        // to be null below.
        ParentActivity.messageNotifications.clear();
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("getSound", false).commit();
        activity.callNotification(new JSONObject("{\"fname\":\"Ann\",\"text\":\"one\"}"));
        activity.callNotification(new JSONObject("{\"fname\":\"Bob\",\"text\":\"two\"}"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message updates notification id 1. With two messages there is no summary text yet.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));

        activity.callNotification(new JSONObject("{\"fname\":\"Cy\",\"text\":\"three\"}"));
        notification = shadowOf(manager).getNotification(1);
        // With three messages all three appear as lines, oldest first, the summary reads +2 more,
        // and the main text is the newest message.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Ann: one", lines[0].toString());
        assertEquals("Cy: three", lines[2].toString());
        assertEquals("+2 more", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals("three", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notification.sound);
        // Tapping the notification reopens ParentActivity, with the newest message's JSON in the
        // data extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ParentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Cy", new JSONObject(tap.getStringExtra("data")).getString("fname"));
    }

    @Test
    public void thePickersWriteIntoTheFieldThatOpenedThem() {
        ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
        AppCompatEditText time = new AppCompatEditText(activity), date = new AppCompatEditText(activity);
        activity.showTimeDialogue(time);
        // The picker callbacks are called directly and write into the field handed to the matching
        // show call. Hour 9 and minute 5 become the zero-padded 09:05. onDateSet months start at
        // 0, so month 0 becomes 01 in 2024-01-05.
        activity.onTimeSet(null, 9, 5, 0);
        activity.showDateDialogue(date, null, null);
        activity.onDateSet(null, 2024, 0, 5);
        assertEquals("09:05", time.getText().toString());
        assertEquals("2024-01-05", date.getText().toString());
    }
}
