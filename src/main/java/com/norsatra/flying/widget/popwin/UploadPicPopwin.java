/*
 * A popup with two action items, tv_pz and tv_pick_pic, plus a cancel item, built the same way as
 * the single-action variant. The constructor inflates the layout, sets full width, focus and
 * closing on an outside touch, then initView sends all three clicks to this class. onClick maps
 * each action id to its callback on the registered listener and closes the popup after it. Cancel
 * only closes it, so the listener must be set before either action item is tapped.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.widget.BasePopupWindow;

public class UploadPicPopwin extends BasePopupWindow implements View.OnClickListener {
    OnUploadPicListener onUploadPicListener;
    TextView tv_pz;
    TextView tv_pick_pic;
    TextView tv_cancel;

    public UploadPicPopwin(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_upload_pic_popupwin, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.TransformInPopWin);
        initView();
    }

    private void initView() {
        tv_pz = (TextView) getContentView().findViewById(R.id.tv_pz);
        tv_pick_pic = (TextView) getContentView().findViewById(R.id.tv_pick_pic);
        tv_cancel = (TextView) getContentView().findViewById(R.id.tv_cancel);
        tv_pz.setOnClickListener(UploadPicPopwin.this);
        tv_pick_pic.setOnClickListener(UploadPicPopwin.this);
        tv_cancel.setOnClickListener(UploadPicPopwin.this);
    }

    /**
     * There is one callback per action item. Cancel has no callback, so a listener cannot tell a
     * cancel from a close caused by an outside touch.
     */
    public interface OnUploadPicListener {
        void uploadClickPZ(View view);

        void uploadClickPickPic(View view);
    }
    @Override
    public void onClick(View v) {
        // An id not matched by any case does nothing, and the popup stays open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_pz:
                onUploadPicListener.uploadClickPZ(v);
                dismiss();
                break;
            case R.id.tv_pick_pic:
                // As with tv_pz, the callback runs first and the popup closes afterwards.
                onUploadPicListener.uploadClickPickPic(v);
                dismiss();
                break;
        }
    }

    public void setOnUploadPicListener(OnUploadPicListener onUploadPicListener) {
        this.onUploadPicListener = onUploadPicListener;
    }
}
