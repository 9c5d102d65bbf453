package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's OverlayOptions (a renderer, not rebuilt).
 */
public abstract class OverlayOptions {
}
