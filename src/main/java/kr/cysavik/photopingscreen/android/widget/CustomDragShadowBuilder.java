/*
 * Supplies a drag shadow from a bitmap decoded from resources when the builder is made, sized to
 * that bitmap with the touch point at its centre. Setting intoTarget makes later draws skip the
 * bitmap, leaving the shadow blank.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import kr.cysavik.photopingscreen.android.util.GZLog;

public class CustomDragShadowBuilder extends View.DragShadowBuilder {

	View view;
	Bitmap bitmap;
	Canvas canvas;
	boolean intoTarget;

	public CustomDragShadowBuilder(View v) {
		super(v);

		view = v;

		bitmap = BitmapFactory.decodeResource(v.getContext().getResources(), 2130837504);
	}

	public void onDrawShadow() {
		onDrawShadow(canvas);
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		this.canvas = canvas;

		GZLog.d("Call onDrawShadow");
		GZLog.d("intoTarget : %b", intoTarget);

		// When in target, only a fresh unattached Canvas is stored and nothing is drawn onto the
		// canvas the system passed in.
		if (isIntoTarget()) {
			this.canvas = new Canvas();
		} else {
			if (null != bitmap) {
				this.canvas.drawBitmap(bitmap, 0, 0, null);
			}
		}
	}

	@Override
	public void onProvideShadowMetrics(Point size, Point touch) {
		if (view != null) {
			size.set(bitmap.getWidth(), bitmap.getHeight());
			touch.set(size.x / 2, size.y / 2);
		}
	}

	private boolean isIntoTarget() {
		return intoTarget;
	}

	public void setIntoTarget(boolean intoTarget) {
		this.intoTarget = intoTarget;
	}

}
