package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's MapStatusUpdate (a renderer, not rebuilt): a change of the map status.
 */
public class MapStatusUpdate {
    private final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }

    /** The new status: its centre, or the old centre when it names none. */
    MapStatus apply(MapStatus old) {
        return new MapStatus(mStatus.target != null ? mStatus.target : old.target, mStatus.zoom);
    }
}
