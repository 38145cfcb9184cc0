package com.example.dildar.myapplication.activity;

import android.app.ProgressDialog;
import android.content.Context;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

public class ShowLoadingDialog {

    /**
     * One dialog is shared process-wide and keeps the context from its first call until it is
     * dismissed.
     */
    static ProgressDialog mProgressDialog;

    /**
     * True shows the shared dialog, creating it the first time. False dismisses it only if it is
     * showing and then drops it, so the next show rebuilds it.
     */
    public static void setUIToWait(Context mContext, boolean forAction) {
        if (forAction) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, null, null);
                mProgressDialog.setContentView(R.layout.circular_progress);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            } else mProgressDialog.show();
        } else {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

}
