/*
 * Swallows every touch event on whichever view it is set on, for TaskDetailFragment2.
 */
package com.norsatra.flying.ui.order.fragment;

import android.view.MotionEvent;
import android.view.View;

class TaskDetailFragment2TouchListener6 implements View.OnTouchListener {
    final TaskDetailFragment2 fragment;

    TaskDetailFragment2TouchListener6(TaskDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // True consumes the event, so the view's own onTouchEvent never runs.
        return true;
    }
}
