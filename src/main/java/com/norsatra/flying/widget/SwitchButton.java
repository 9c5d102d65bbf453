/*
 * Custom-drawn on/off switch. A click goes through performClick, then toggle, then setChecked,
 * which stores the state, redraws and notifies the listener. onDraw paints a pill-shaped track in
 * the state's colour with a white knob at the left or right end.
 */
package com.norsatra.flying.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮:点击切换,打开时轨道为绿色、圆钮在右,关闭时轨道为灰色、圆钮在左
 */
public class SwitchButton extends View implements Checkable {
    /**
     * ARGB colours with an alpha of 0xFF, so both are fully opaque.
     */
    private static final int ON_COLOR = 0xFF2E9E4F, OFF_COLOR = 0xFFBBBBBB;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so the listener fires only on a real change.
        if (mChecked == checked) return;
        mChecked = checked;
        invalidate();
        if (mListener != null) mListener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        // The toggle happens before super.performClick, so any OnClickListener already sees the
        // new state.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? ON_COLOR : OFF_COLOR);
        // A corner radius of half the height turns the rectangle into a pill.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob's centre sits half a height in from the active end, with its radius 3 px less
        // than that. For example, a 100x40 view gives centre x 20 when off and 80 when on, and
        // radius 17.
        canvas.drawCircle(mChecked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
