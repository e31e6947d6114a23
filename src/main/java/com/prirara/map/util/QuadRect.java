/*
 * Keeps the axis-aligned bounding box of four x,y points and limits how far that box may be
 * shifted relative to a fixed area. recompute scans the eight coordinates into the edge fields and
 * mirrors them into one reused RectF. clampOffset reads that RectF to decide how much of a
 * requested shift to keep.
 */
package com.prirara.map.util;

import android.graphics.RectF;

public class QuadRect {
	
	private float left = 0.0f;
	
	private float top = 0.0f;
	
	private float right = 0.0f;
	
	private float bottom = 0.0f;
	
	private RectF rect = null;
	
	public QuadRect(float pts[]) {
		recompute(pts);
	}
	
	public void update(float pts[]) {
		recompute(pts);
	}

	/**
	 * pts must hold at least eight floats laid out x0,y0,...,x3,y3, with even indexes for x and
	 * odd ones for y. count seeds each pair of edges from the first x and the first y before the
	 * min/max scan starts.
	 */
	private void recompute(float pts[]) {
		int count = 0;
		
		for(int i = 0; i < 8; i++) {
			if (i % 2 == 0) {
				if (count == 0) {
					left = pts[i];
					right = pts[i];
					count++;
				} else {
					left = Math.min(left, pts[i]);
					right = Math.max(right, pts[i]);
				}
			} else {
				if (count == 1) {
					top = pts[i];
					bottom = pts[i];
					count++;
				} else {
					top = Math.min(top, pts[i]);
					bottom = Math.max(bottom, pts[i]);
				}
			}
		}
		
		// The RectF is allocated on the first call and reused by every later update.
		if (rect == null) {
			rect = new RectF(left, top, right, bottom);			
		} else {
			rect.set(left, top, right, bottom);
		}
	}
	
	/**
	 * Returns the dx,dy to apply. A component is replaced by the shift that puts the matching edge
	 * exactly on the bounds edge when the move would break the current containment.
	 */
	public float[] clampOffset(float maxX, float maxY, float dx, float dy) {
		// offsetX, offsetY
		float result[] = {dx, dy};
		
		RectF bounds = new RectF(0, 0, maxX, maxY);
		RectF next = new RectF(this.rect);
		next.offset(dx, dy);
		
		// Case where rect lies inside bounds: a move that would leave bounds stops at the edge.
		// For example, left 10 with dx -20 gives next.left -10, so dx becomes 0 - 10 = -10.
		if (bounds.contains(rect)) {
			if (!bounds.contains(next)) {
				if (next.left < bounds.left) {
					result[0] = bounds.left - rect.left;
				} else if (next.right > bounds.right) {
					result[0] = bounds.right - rect.right;
				}
				
				if (next.top < bounds.top) {
					result[1] = bounds.top - rect.top;
				} else if (next.bottom > bounds.bottom) {
					result[1] = bounds.bottom - rect.bottom;
				}
			}
		} else if (rect.contains(bounds)) {
			// Case where rect covers bounds: the shift is cut so that no gap opens. For example,
			// left -50 with dx 80 gives next.left 30 > 0, so dx becomes 0 - (-50) = 50.
			if (!next.contains(bounds)) {
				if (next.left > bounds.left) {
					result[0] = bounds.left - rect.left;
				} else if (next.right < bounds.right) {
					result[0] = bounds.right - rect.right;
				}
				
				if (next.top > bounds.top) {
					result[1] = bounds.top - rect.top;
				} else if (next.bottom < bounds.bottom) {
					result[1] = bounds.bottom - rect.bottom;
				}
			}
		} else {
			// Partial overlap: x is snapped only when both edges of next lie on the same side of
			// the bounds edges, and it snaps to the edge with the smaller overshoot. The y axis
			// below follows the same rule.
			float fl = next.left - bounds.left;
			float fr = next.right - bounds.right; 
			if ((fl < 0 && fr < 0) || (fl > 0 && fr > 0)) {
				if (Math.abs(fl) < Math.abs(fr)) {
					result[0] = bounds.left - rect.left;
				} else {
					result[0] = bounds.right - rect.right;
				}
			}

			float ft = next.top - bounds.top;
			float fb = next.bottom - bounds.bottom; 
			if ((ft < 0 && fb < 0) || (ft > 0 && fb > 0)) {
				if (Math.abs(ft) < Math.abs(fb)) {
					result[1] = bounds.top - rect.top;
				} else {
					result[1] = bounds.bottom - rect.bottom;
				}
			}
		}
		
		return result;
	}
}
