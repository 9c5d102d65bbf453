/*
 * Swallows every touch event on whichever view it is set on, for RobOrderActivity.
 */
package com.norsatra.flying.ui.order;

import android.view.MotionEvent;
import android.view.View;

class RobOrderActivityTouchListener implements View.OnTouchListener {
        final RobOrderActivity activity;

        RobOrderActivityTouchListener(RobOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // True consumes the event, so the view's own onTouchEvent never runs.
            return true;
        }
    }
