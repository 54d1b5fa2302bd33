/*
 * Callback for a scale change, giving its scale factor and focus point.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

public interface OnScaleChangeListener {
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
