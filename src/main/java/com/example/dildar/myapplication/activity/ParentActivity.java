/*
 * Base activity that installs one process-wide crash handler, swaps fragments in a container with
 * a tagged back stack, and fills text fields from time and date pickers. The show methods store
 * the target field first, and the matching picker callbacks write into it later. Chat messages
 * pile up in a static list and are shown as one inbox-style notification. Tapping the notification
 * reopens this activity class with the message JSON in the "data" extra, which arrives through
 * onNewIntent and is parsed by callNotificationFragment.
 */
package com.example.dildar.myapplication.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.example.dildar.myapplication.Files.CustomExceptionHandler;
import com.google.android.material.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ParentActivity  extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Static, so it is shared by every instance and subclass. Each message that passes the filter
     * in callNotification adds a line, and nothing here removes lines, so the inbox keeps growing.
     */
    public static List<String> messageNotifications = new ArrayList<>();
    /**
     * Starts at -1 and is not changed in this class. While it stays below zero, callNotification
     * drops messages whose tag is above zero.
     */
    public static int activityStatus = -1;
    public Toolbar toolbar;
    public AppCompatDialog loaderDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check keeps the handler from being replaced each time another activity is
        // created. The first activity to get here becomes the handler's context.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CustomExceptionHandler(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * If a fragment with this tag is already known, the back stack is popped down to the entry of
     * that name; flag 0 keeps that entry, so no duplicate is pushed. Otherwise the tag serves both
     * as the fragment tag and as the back stack name, which lets later calls find it either way.
     */
    public void startFragment(AppCompatDialogFragment frag, String Tag) {
        if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
            getSupportFragmentManager().popBackStack(Tag, 0);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.anim.enter,
                            bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.anim.exit,
                            bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.anim.pop_enter,
                            bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.anim.pop_exit)
                    .replace(R.id.container, frag, Tag)
                    .addToBackStack(Tag)
                    .commit();
        }
    }

    public void clearBackStack() {

        try {
            FragmentManager manager = getSupportFragmentManager();
            // Popping the oldest entry with POP_BACK_STACK_INCLUSIVE also removes every entry
            // above it, which empties the back stack. The count check makes an empty stack a
            // no-op. Failures are only printed, and the log line runs either way.
            if (manager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
                manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("backStack", " cleared.");
    }

    public void setBackIcon(boolean isShown) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(isShown);
    }

    /**
     * Written by the show methods and read by the picker callbacks, so each callback fills the
     * field from the most recent show call.
     */
    AppCompatEditText timeEditText, dateEditText;
    /**
     * 1 keeps the picked minute and 0 forces ":00". Any other value leaves the text empty.
     */
    int isMintOption = 1;

    public void showTimeDialogue(AppCompatEditText editText) {
        this.timeEditText = editText;
        // Opens at the current hour with minute 0 and a 12-hour dial. The interval call limits
        // picks to whole hours and 15-minute steps.
        TimePickerDialog tpd = TimePickerDialog.newInstance(ParentActivity.this, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0, false);
        tpd.setTimeInterval(1, 15);
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    public void showDateDialogue(AppCompatEditText editText, Calendar start, Calendar end) {
        this.dateEditText = editText;
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date. A null start or end leaves that side of the range open.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                ParentActivity.this,
                year,
                month,
                day
        );
        dpd.setAccentColor(ContextCompat.getColor(ParentActivity.this,
                bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.color.colorPrimary));
        if (start != null)
            dpd.setMinDate(start);
        if (end != null)
            dpd.setMaxDate(end);

        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String date = "";
        // The picker gives a zero-based month, so index 2 becomes "03". Month and day are padded
        // to two digits to give a yyyy-MM-dd string.
        monthOfYear = monthOfYear + 1;
        date = year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "") + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "");
        dateEditText.setText(date);
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        String time = "";
        String HH = "", mm = "";
        // hourOfDay runs from 0 to 23, so the text is 24-hour even though the dial is 12-hour. For
        // example, 9 and 5 give "09:05", or "09:00" when isMintOption is 0.
        HH = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "");
        mm = (minute < 10 ? "0" + minute : minute + "");
        if (isMintOption == 1) {
            time = HH + ":" + mm;
        } else if (isMintOption == 0) {
            time = HH + ":" + "00";
        }
        timeEditText.setText(time);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates. For example, 10 dp at density 2.75 gives
        // 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void callNotificationFragment(Intent intent) {
        try {
            // A missing extra or a malformed JSON string throws here, and the exception is only
            // printed.
            String extra = intent.getStringExtra("data");
            JSONObject data = new JSONObject(extra);
            Log.i("dataComing", data.toString());
            data.optInt("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This clears the action on getIntent(), not on the intent passed in. onNewIntent does not
        // call setIntent, so that is still the intent that started the activity.
        getIntent().setAction("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        callNotificationFragment(intent);
    }

    public void callNotification(JSONObject object) {
        Log.i("Notification Object", object.toString());

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns before the message is stored, so a dropped message never appears in later inbox
        // lines.
        if (object.optInt("tag") > 0 && activityStatus < 0)
            return;
        messageNotifications.add(object.optString("fname") + ": " + object.optString("text"));
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("CareLine Message");
        // The summary shows only when there are more than two lines, and counts all but one. With
        // 3 lines it reads "+2 more". Every stored line is still added below.
        if (messageNotifications.size() > 2)
            inboxStyle.setSummaryText("+" + (messageNotifications.size() - 1) + " more");
        for (int i = 0; i < messageNotifications.size(); i++) {
            inboxStyle.addLine(messageNotifications.get(i));
        }
        Intent intent = new Intent(this, getClass());
        // CLEAR_TOP with SINGLE_TOP brings a running instance forward, so it gets onNewIntent. The
        // fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a tap delivers
        // only the latest message's data.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("data", object.toString());
        intent.putExtra("chat", 1);
        int MY_REQUEST_CODE = 1;
        PendingIntent pending = PendingIntent.getActivity(this, MY_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.mipmap.ic_launcher);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this).setSmallIcon(getNotificationIcon())
                        .setLargeIcon(icon)
                        .setContentTitle(object.optString("fname"))
                        .setNumber(messageNotifications.size())
                        .setStyle(inboxStyle)
                        .setContentText(object.optString("text"))
                        .setAutoCancel(true);
        // Both settings default to on when the keys have never been saved.
        if (sp.getBoolean("getSound", true))
            notificationBuilder.setSound(defaultSoundUri);
        else notificationBuilder.setSound(null);

        if (sp.getBoolean("getVibration", true))
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notificationBuilder.setContentIntent(pending);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 makes each call replace the previous notification instead of adding
        // another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        // Both branches return the same launcher resource, so the API level check does not change
        // the icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.mipmap.ic_launcher
                : bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R.mipmap.ic_launcher;
    }

}
