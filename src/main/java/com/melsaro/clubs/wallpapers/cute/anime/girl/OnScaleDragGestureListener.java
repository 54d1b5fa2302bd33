/*
 * Callbacks for drag, fling, scale and scale-end gestures, carrying deltas, start points,
 * velocities and focus coordinates.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

public interface OnScaleDragGestureListener {
	 void onDrag(float dx, float dy);
	 void onFling(float startX, float startY, float velocityX, float velocityY);
	 void onScale(float scaleFactor, float focusX, float focusY);
	 void onScaleEnd();
 }
