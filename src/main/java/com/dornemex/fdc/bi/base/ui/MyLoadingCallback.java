/*
 * Shows and hides a loading indicator for async work, either as a blocking progress dialog or as a
 * supplied progress bar. The constructor chosen fixes the mode. With a bar, show and hide only
 * toggle its visibility.
 */
package com.dornemex.fdc.bi.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dravevex.common.async.LoadingCallback;
import com.dravevex.dialog.DialogUtils;
import com.dravevex.utils.AndroidUtils;
import com.dornemex.emp.shell.R;

public class MyLoadingCallback implements LoadingCallback {

    ProgressDialog progressDialog ;
    ProgressBar loadingBar ;
    Activity ctx;
    
    /**
     * Dialog mode: the dialog is indeterminate and cannot be cancelled by the user, so it stays up
     * until hideLoading dismisses it.
     */
    public MyLoadingCallback(Activity ctx){
        this.ctx=ctx;
        progressDialog =  DialogUtils.getProgressDlg(ctx,AndroidUtils.s(R.string.gzit_loading_dialog_content));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }
    public MyLoadingCallback(Activity ctx,ProgressBar bar){
        this.ctx=ctx;
        loadingBar  = bar;
    }
    @Override
    public void showLoading() {
        if(loadingBar != null){
            loadingBar.setVisibility(View.VISIBLE);
        }else{
            // Clears the dimming behind the dialog before each show.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if(loadingBar != null){
            // INVISIBLE keeps the bar's space in the layout.
            loadingBar .setVisibility(View.INVISIBLE);
        }else{
            progressDialog.dismiss();
        }
    }

    /**
     * The message is ignored in both modes.
     */
    @Override
    public void setMessage(String msg) {
    }

}
