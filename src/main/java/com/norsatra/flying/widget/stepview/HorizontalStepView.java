/*
 * Horizontal step bar that divides the width into equal slots, one for each StepBean. Each slot
 * has an icon chosen by the step's state, with the step name centred below it. A line joins each
 * icon to the next one. The chainable setters store colours and icons without redrawing; only
 * setStepViewTexts calls invalidate, so other changes show on the next draw.
 */
package com.norsatra.flying.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norsatra.flying.widget.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向步骤条:每一步一个图标(已完成、进行中、未开始),步骤之间连线,下方为步骤名
 */
public class HorizontalStepView extends View {
    private List<StepBean> mSteps = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCompletedLineColor = Color.WHITE, mUnCompletedLineColor = Color.LTGRAY;
    private int mCompletedTextColor = Color.WHITE, mUnCompletedTextColor = Color.LTGRAY;
    private Drawable mCompleteIcon, mDefaultIcon, mAttentionIcon;
    /**
     * Fixed at 20 dp when the view is constructed. Both the height in onMeasure and the icon
     * bounds in onDraw use it.
     */
    private final int mIconSize;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconSize = dp(20);
        mLinePaint.setStrokeWidth(dp(2));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14);
    }

    private int dp(float value) {
        // The int cast truncates. For example, 20 dp at a density of 1.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public HorizontalStepView setTextSize(int sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mCompletedLineColor = color;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        mCompletedTextColor = color;
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        mUnCompletedTextColor = color;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        return this;
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        // The list is stored by reference, so later changes to it show on the next draw, and
        // getSteps returns that same list.
        mSteps = steps;
        invalidate();
        return this;
    }

    public List<StepBean> getSteps() {
        return mSteps;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height adds up the top padding, the icon, an 8 dp gap, the text size, a 4 dp margin
        // and the bottom padding. At density 2 with 14 sp text, that is 40 + 16 + 28 + 8 = 92 px
        // plus padding. resolveSize then fits it into the parent's spec.
        int height = getPaddingTop() + mIconSize + dp(8) + (int) mTextPaint.getTextSize() + dp(4) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mSteps.size();
        if (count == 0) return;
        // For a width of 300 px with no padding and 3 steps, each slot is 100 px, and the centres
        // are at 50, 150 and 250.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float centerY = getPaddingTop() + mIconSize / 2f;
        for (int i = 0; i < count; i++) {
            StepBean step = mSteps.get(i);
            float centerX = getPaddingLeft() + slot * (i + 0.5f);
            if (i < count - 1) {
                // A segment takes the completed colour when the step it leads to is current or
                // completed, so the line into the current step is already coloured.
                boolean done = mSteps.get(i + 1).getState() != StepBean.STEP_UNDO;
                mLinePaint.setColor(done ? mCompletedLineColor : mUnCompletedLineColor);
                // The line runs between the edges of neighbouring icons, not between their
                // centres. For example, with a 100 px slot and a 40 px icon it runs from centre+20
                // to centre+80.
                canvas.drawLine(centerX + mIconSize / 2f, centerY, centerX + slot - mIconSize / 2f, centerY, mLinePaint);
            }
            Drawable icon = step.getState() == StepBean.STEP_COMPLETED ? mCompleteIcon
                    : step.getState() == StepBean.STEP_CURRENT ? mAttentionIcon : mDefaultIcon;
            if (icon != null) {
                icon.setBounds((int) (centerX - mIconSize / 2f), getPaddingTop(), (int) (centerX + mIconSize / 2f), getPaddingTop() + mIconSize);
                icon.draw(canvas);
            }
            // Only state -1 gets the uncompleted text colour. The text baseline sits a text-size
            // below the 8 dp gap under the icon.
            mTextPaint.setColor(step.getState() == StepBean.STEP_UNDO ? mUnCompletedTextColor : mCompletedTextColor);
            canvas.drawText(String.valueOf(step.getName()), centerX, getPaddingTop() + mIconSize + dp(8) + mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
