/*
 * Tests whether a screen-space point falls on a view, edges included: a view at (100, 200) of size
 * 50x40 contains (150, 240) but not (151, 240).
 */
package kr.cysavik.photopingscreen.android.util;

import android.view.View;

public class ViewUtil {
	public static boolean isViewContains(View view, int rx, int ry) {
		int[] l = new int[2];
		view.getLocationOnScreen(l);
		int x = l[0];
		int y = l[1];
		int w = view.getWidth();
		int h = view.getHeight();
		
		if (rx < x || rx > x + w || ry < y || ry > y + h) {
			return false;
		}
		return true;
	}
}
