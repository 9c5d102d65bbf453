/*
 * Draws a hairline in opaque orange along the bottom pixel row of a relative layout, beneath its
 * children, every time the layout draws itself.
 */
package com.norsatra.flying.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BottomLineRelativeLayout extends RelativeLayout{
    Paint mPaint = new Paint();
    public BottomLineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF9900);
        mPaint.setStyle(Paint.Style.FILL);
        // Layouts skip onDraw by default; clearing that flag is what lets the line be drawn at
        // all.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int y = this.getHeight()-1;
        canvas.drawLine(0,y,this.getWidth(),y,mPaint);
    }
}
