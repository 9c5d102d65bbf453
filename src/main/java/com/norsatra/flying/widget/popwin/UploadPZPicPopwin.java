/*
 * A popup with one action item, tv_pz, and a cancel item. The constructor inflates the layout,
 * makes it full width, focusable and closable by an outside touch, then sends both items' clicks
 * to this class's onClick. Tapping tv_pz calls the registered listener and then closes the popup.
 * Cancel only closes it, so a listener must be set before tv_pz is tapped.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.widget.BasePopupWindow;

public class UploadPZPicPopwin extends BasePopupWindow implements View.OnClickListener {
    OnUploadPicListener onUploadPicListener;
    TextView tv_pz;
    TextView tv_cancel;

    public UploadPZPicPopwin(Context context) {
        super(context);
        // Inflating with a null parent drops the root's layout params, so the width is set
        // explicitly on the next line.
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_upload_pz_pic_popupwin, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.TransformInPopWin);
        initView();
    }

    private void initView() {
        tv_pz = (TextView) getContentView().findViewById(R.id.tv_pz);
        tv_cancel = (TextView) getContentView().findViewById(R.id.tv_cancel);
        tv_pz.setOnClickListener(UploadPZPicPopwin.this);
        tv_cancel.setOnClickListener(UploadPZPicPopwin.this);
    }

    public interface OnUploadPicListener {
        void uploadClickPZ(View view);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_pz:
                // The listener runs before dismiss, so it still sees the popup as showing.
                onUploadPicListener.uploadClickPZ(v);
                dismiss();
                break;
        }
    }

    public void setOnUploadPicListener(UploadPZPicPopwin.OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }
}
