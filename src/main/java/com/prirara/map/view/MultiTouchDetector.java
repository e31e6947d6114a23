/*
 * Turns two-finger touch events into pinch and rotate callbacks on a ZoomListener. The MotionEvent
 * pointer accessors are looked up by reflection at construction, and if any lookup fails,
 * onTouchEvent returns false for every event. A second finger going down records the start span
 * and angle. Each move then reports scale (current span over start span) and rotation (the
 * normalized angle change). A finger lifting, or fewer than two pointers, ends the gesture with
 * the last values.
 */
package com.prirara.map.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.prirara.map.util.Logger;

import java.lang.reflect.Method;

import app.files.AngleMath;

public class MultiTouchDetector {

	private double scale;
	private PointF focus;
	private boolean zooming = false;
	private float startAngle, rotation;
	/**
	 * The initial 100 is replaced at every pointer-down, before any move divides by it.
	 */
	private double startSpan = 100;
	
	protected Method getXMethod;
	protected Method getYMethod;
	protected Method pointerIdMethod;
	protected Method pointerCountMethod;
	private boolean supported = false;
	private final ZoomListener listener;
	protected final Context context;
	
	public MultiTouchDetector(Context ctx, ZoomListener listener){
		this.scale = 1.0;
		this.focus = new PointF();
		this.context = ctx;
		this.listener = listener;
		initMethods();
	}
	
	public boolean isSupported(){
		return supported;
	}
	
	public boolean isZooming(){
		return zooming;
	}
	
	/**
	 * If any lookup throws, supported stays false and onTouchEvent ignores every event.
	 */
	private void initMethods(){
		try {
			pointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
			pointerIdMethod = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
			getXMethod = MotionEvent.class.getMethod("getX", Integer.TYPE);
			getYMethod = MotionEvent.class.getMethod("getY", Integer.TYPE);
			supported = true;
		} catch (Exception e) {
			supported = false;
			Logger.info("MultiTouchSupport", "Multi touch not supported", e);
			// multi touch not supported
		}
	}
	 
	
	/**
	 * @return true if the event was handled as a two finger gesture
	 */
	public boolean onTouchEvent(MotionEvent event){
		if(!isSupported()){
			return false;
		}
		// Masking strips the pointer-index bits, so pointer down/up match no matter which finger
		// acted.
		int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		try {
			int pointerCount = (Integer) pointerCountMethod.invoke(event);
			// Dropping below two pointers ends an active gesture and reports the last scale and
			// rotation.
			if (pointerCount < 2) {
				if(zooming){
					listener.onZoomEnded(scale, rotation);
					zooming = false;
				}
				return false;
			}
			float x0 = (Float) getXMethod.invoke(event, 0);
			float x1 = (Float) getXMethod.invoke(event, 1);
			float y0 = (Float) getYMethod.invoke(event, 0);
			float y1 = (Float) getYMethod.invoke(event, 1);
			
			float span = FloatMath.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
			float angle = 0;
			// When both fingers share one point the angle is undefined, so rotation keeps its
			// previous value on that move.
			boolean hasAngle = (x0 != x1) || (y0 != y1);
			if (hasAngle) {
				// Degrees of the line from finger 0 to finger 1; finger 1 straight to the right
				// gives 0, and straight below (y grows downward) gives 90.
				angle = (float) (Math.atan2(y1 - y0, x1 - x0) * 180 / Math.PI);
			}
			
			if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
				
				// Focus is the finger midpoint; onGestureInit is always called before
				// onZoomStarted.
				focus = new PointF((x0+x1)/2, (y0+y1)/2);
				listener.onGestureInit(x0, y0, x1, y1);
				listener.onZoomStarted(focus);
				
				startSpan = span;
				startAngle = angle;
				zooming = true;
				return true;
			} else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
				if (zooming) {
					listener.onZoomEnded(scale, rotation);
					zooming = false;
				}
				return true;
			} else if (zooming && actionCode == MotionEvent.ACTION_MOVE){
				if(hasAngle){
					rotation = AngleMath.normalizeAngle(angle - startAngle);
				}
				// For example, a start span of 100 and a current span of 150 give a scale of 1.5.
				scale = span / startSpan;
				listener.onZoomingOrRotating(scale, rotation);
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger.debug("MultiTouchSupport", "Multi touch exception", e);
			return false;
		}
	}
}
