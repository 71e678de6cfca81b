/*
 * Surface view whose only job is to query the largest texture size the GL driver reports once its
 * surface is created, and pass that number to BitmapUtil.init. The surface change and destroy
 * callbacks do nothing.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import kr.cysavik.photopingscreen.android.util.BitmapUtil;

public class GetMaxtextureSizeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public GetMaxtextureSizeSurfaceView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		setBackgroundColor(getResources().getColor(2131099671));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		setMaxTextureSize();
	}

	private void setMaxTextureSize() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLContext eglContext = egl.eglGetCurrentContext();
		GL10 gl = (GL10) eglContext.getGL();

		// glGetIntegerv writes one int at position 0, and the relative get below reads that same
		// slot back.
		IntBuffer maxSize = IntBuffer.allocate(1);
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize);
		
		BitmapUtil.init(maxSize.get());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
