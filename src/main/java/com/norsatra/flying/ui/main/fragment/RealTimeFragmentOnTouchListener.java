/*
 * Touch listener that holds a RealTimeFragment and returns true for every event, so the view it is
 * set on never handles touches itself.
 */
package com.norsatra.flying.ui.main.fragment;

import android.view.MotionEvent;
import android.view.View;

class RealTimeFragmentOnTouchListener implements View.OnTouchListener {
    final RealTimeFragment fragment;

    RealTimeFragmentOnTouchListener(RealTimeFragment realTimeFragment) {
        fragment = realTimeFragment;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
