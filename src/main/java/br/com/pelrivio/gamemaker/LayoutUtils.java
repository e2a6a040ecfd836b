package br.com.pelrivio.gamemaker;

import android.widget.RelativeLayout;

public class LayoutUtils {

	/**
	 * Width, height and position in the pixels of the 480x800 layout that the panels are drawn in.
	 */
	public static RelativeLayout.LayoutParams getRelativeLayout(int width, int height, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}
}
