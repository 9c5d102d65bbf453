/*
 * Declares a class with no fields, methods or supertype other than Object.
 */
package com.norsatra.flying.widget;

public class MyMapView  {
}
