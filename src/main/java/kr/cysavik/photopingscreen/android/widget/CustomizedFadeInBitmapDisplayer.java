/*
 * Wraps a fade-in displayer so only images fetched from the network fade in; images loaded from
 * memory or disc cache are set at once, without animation.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class CustomizedFadeInBitmapDisplayer implements BitmapDisplayer {

	private BitmapDisplayer bitmapDisplayer;

	public CustomizedFadeInBitmapDisplayer(FadeInBitmapDisplayer bitmapDisplayer) {
		this.bitmapDisplayer = bitmapDisplayer;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {

		// Identity comparison works here because LoadedFrom is an enum.
		if (loadedFrom == LoadedFrom.NETWORK)
			bitmapDisplayer.display(bitmap, imageAware, loadedFrom);
		else {
			imageAware.setImageBitmap(bitmap);
		}
	}
}
