package com.norsatra.flying.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.norsatra.flying.R;

public class VerifyReceCodeDialog extends  AlertDialog {

    /**
     * Content is handed to the dialog, which installs it when it is created. Touches outside do
     * not cancel the dialog.
     */
    public VerifyReceCodeDialog(Context context) {
        super(context,R.style.TransformInPopWin);
        setView(getLayoutInflater().inflate(R.layout.layout_rob_order_popupwin, null));
        setCanceledOnTouchOutside(false);
        initView();
        initStatus();
    }

    private void initStatus() {

    }

    private void initView() {
    }
}
