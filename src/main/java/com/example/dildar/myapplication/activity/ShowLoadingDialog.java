package com.example.dildar.myapplication.activity;

import android.app.ProgressDialog;
import android.content.Context;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

public class ShowLoadingDialog {

    /**
     * One dialog is shared process-wide. It is rebuilt when shown from another context than the
     * one that it was built with.
     */
    static ProgressDialog mProgressDialog;
    static Context mDialogContext;

    /**
     * True shows the shared dialog, creating it the first time and for each new context. False
     * dismisses it only if it is showing and then drops it, so the next show rebuilds it.
     */
    public static void setUIToWait(Context mContext, boolean forAction) {
        if (forAction) {
            if (mProgressDialog == null || mDialogContext != mContext) {
                mDialogContext = mContext;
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
