package com.example.dildar.myapplication.Files;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was the
 * default when this one was made.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final String activityName;

    public CustomExceptionHandler(Activity activity) {
        // This is read once, at construction. It must be read before this handler is installed as
        // the default, or it would delegate to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        activityName = activity.getClass().getSimpleName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CustomExceptionHandler", "Uncaught in " + activityName, throwable);
        // With no earlier default, the exception is only logged.
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, throwable);
    }
}
