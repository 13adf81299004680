/*
 * Builds a full-width dialog anchored to the bottom of the screen that offers to call the service
 * number held in MlmmApp.servicePhoneNo. The constructor builds the view and dialog once, and
 * showDialogView displays it. Tapping the number dismisses the dialog, then runs the listener
 * registered with setPhoneOnClickListener, or dials directly through makePhoneCallNow when none is
 * set. Cancel only dismisses.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norridor.huibase.Utils.PhoneUtils;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;

public class DialogPhoneService {

    private String phone = "";
    private Activity mActivity;
    private Dialog mDialog;
    private PhoneOnClickListener mPhoneOnClickListener;

    public DialogPhoneService(Activity mActivity) {
        this.mActivity = mActivity;
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone_service, null);
        TextView tvService_phone = dialogView.findViewById(R.id.tvService_phone);
        TextView tvService_cancel = dialogView.findViewById(R.id.tvService_cancel);
        // Reads the number once, so the label keeps the value from construction time, while
        // makePhoneCallNow reads it again when called.
        tvService_phone.setText("呼叫：" + MlmmApp.servicePhoneNo);
        mDialog = new Dialog(mActivity, R.style.MyDialog);
        mDialog.setContentView(dialogView);
        // Only the two buttons close the dialog; a touch outside it does not.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // Sets the width to the display width so the sheet spans the screen.
        layoutParams.width = display.getWidth();
        mDialog.getWindow().setAttributes(layoutParams);

        tvService_phone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                // A registered listener replaces the default action; the direct call is made only
                // when no listener is set.
                if (mPhoneOnClickListener != null) mPhoneOnClickListener.callNow();
                else makePhoneCallNow();
            }
        });
        tvService_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    public void setPhoneOnClickListener(PhoneOnClickListener mPhoneOnClickListener) {
        this.mPhoneOnClickListener = mPhoneOnClickListener;
    }

    public interface PhoneOnClickListener {
        void callNow();
    }

    public void showDialogView() {
        mDialog.show();
    }

    public void makePhoneCallNow() {
        PhoneUtils.startCalling(mActivity, MlmmApp.servicePhoneNo);
    }
}
