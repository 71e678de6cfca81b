/*
 * Displayer that halves a bitmap whose width or height exceeds the max texture size from
 * BitmapUtil before setting it; smaller bitmaps are set as they are.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import kr.cysavik.photopingscreen.android.util.BitmapUtil;

public class PhotoviewBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width > BitmapUtil.getMaxTextureSize() || height > BitmapUtil.getMaxTextureSize())
				imageAware.setImageBitmap(halfScaleBitmap(bitmap));
			else
				imageAware.setImageBitmap(bitmap);
		} catch (IllegalStateException e) {
			// An IllegalStateException is only printed, and the view does not get the new bitmap.
			e.printStackTrace();
		}
	}

	private Bitmap halfScaleBitmap(Bitmap srcBitmap) {
		// Integer division floors odd sizes, so 4097x3000 becomes 2048x1500; filtering is off.
		return Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2, false);
	}

}
