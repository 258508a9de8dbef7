/*
 * Builds a loading dialog from a fixed style and layout for the given activity. builder() must run
 * before setCancelable or show, because both use the dialog it creates. closeDialog tolerates a
 * dialog that is missing or already hidden.
 */
package com.dalraria.football.view;

import android.app.Activity;
import android.app.Dialog;

import com.dalraria.football.R;

/**
 * 广告加载中的等待框，show() 前先调用 builder()
 */
public class LoadingDialog {

    private Activity mActivity;
    private Dialog mDialog;

    public LoadingDialog(Activity activity) {
        mActivity = activity;
    }

    public LoadingDialog builder() {
        // Each call creates a new dialog and replaces the reference to any earlier one.
        mDialog = new Dialog(mActivity, R.style.Dialog_loading);
        mDialog.setContentView(R.layout.dialog_loading);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        // One flag controls both cancelling with the back key and cancelling by touching outside.
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
