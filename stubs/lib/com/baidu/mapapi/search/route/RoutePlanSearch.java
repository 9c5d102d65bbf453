package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for Baidu's RoutePlanSearch (a map service, not rebuilt): a walking search answers,
 * on the main thread, one route line straight from the start to the end.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result;
        if (option.from == null || option.to == null) {
            result = new WalkingRouteResult(Collections.<WalkingRouteLine>emptyList());
        } else {
            // A single straight two-point line from start to end, unlike Baidu's service, which
            // plans the route along real paths.
            result = new WalkingRouteResult(Collections.singletonList(
                    new WalkingRouteLine(Arrays.<LatLng>asList(option.from.location, option.to.location))));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
