/*
 * Callbacks MultiTouchDetector sends during a two-finger gesture: init, start, repeated
 * scale/rotation updates, then end.
 */
package com.prirara.map.view;

import android.graphics.PointF;

public interface ZoomListener {
	public void onZoomStarted(PointF center);
	public void onGestureInit(float x1, float y1, float x2, float y2);
	public void onZoomingOrRotating(double scale, float rotationAngle);
	public void onZoomEnded(double scale, float rotationAngle);
}
