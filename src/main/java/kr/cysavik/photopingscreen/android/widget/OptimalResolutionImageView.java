/*
 * Image view that shows a Resource by name: a copy already in internal storage is displayed
 * directly, otherwise the file is downloaded and then displayed from storage through the universal
 * image loader with options from DisplayImageOptionsBuilder. The first display call with a
 * non-null resource fixes the displayer (circle or network-only fade-in) and computes a Photo.Type
 * from the view size, which can also set a power-of-two scale type. Layout attributes set the
 * square, fade-in, circle and border options, and every onDraw paints a border over the image
 * using the canvas it stores.
 */
package kr.cysavik.photopingscreen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import kr.cysavik.photopingscreen.android.io.SimpleDownload_;
import kr.cysavik.photopingscreen.android.io.SimpleDownloadListener;
import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;
import kr.cysavik.photopingscreen.android.model.Photo;
import kr.cysavik.photopingscreen.android.model.Resource;
import kr.cysavik.photopingscreen.android.util.BitmapUtil;
import kr.cysavik.photopingscreen.android.util.DisplayImageOptionsBuilder;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.R;

public class OptimalResolutionImageView extends ImageView {

	private static final int DEFAULT_COLOR = android.R.color.transparent;

	private SimpleInternalStorage simpleInternalStorage;
	private ImageLoader imageLoader;
	private DisplayImageOptionsBuilder displayImageOptionsBuilder;

	private Photo.Type photoType;
	/**
	 * Screen width in pixels, the base for scaling 720-wide design sizes in
	 * getTargetWidthAndTargetHeightLayoutParams.
	 */
	private int deviceWidth;

	/**
	 * Once set, the displayer and photoType stay as first chosen, even if later calls pass other
	 * sizes or the flags change.
	 */
	protected boolean init;
	private boolean square;
	private boolean displayerFadeIn;
	private boolean displayerCircle;

	private float borderWidth;
	private int borderColor;

	/**
	 * Holds the canvas of the latest onDraw; drawBorder reads it, so drawBorder has to run from
	 * within onDraw.
	 */
	private Canvas canvas;

	/**
	 * Empty start callback, passed to every displayImage call from this view.
	 */
	private ImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	};

	public OptimalResolutionImageView(Context context) {
		super(context);
		init(context, null);
	}

	public OptimalResolutionImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context, attrs);
	}

	public OptimalResolutionImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		imageLoader = ImageLoader.getInstance();

		simpleInternalStorage = SimpleInternalStorage.getInstance();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		deviceWidth = metrics.widthPixels;

		displayImageOptionsBuilder = DisplayImageOptionsBuilder.getInstance();

		// Without attributes the view counts as square; with attributes, square becomes true only
		// when index 0 is present and true, so an XML view that omits it is not square.
		if (attrs != null) {

			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptimalResolutionImageView);
			if (a != null) {

				if (a.hasValue(0))
					square = a.getBoolean(0, true);
				if (a.hasValue(1))
					displayerFadeIn = a.getBoolean(1, false);
				if (a.hasValue(2))
					displayerCircle = a.getBoolean(2, false);
				if (a.hasValue(3))
					borderWidth = a.getDimensionPixelSize(3, 0);
				if (a.hasValue(4)) {
					borderColor = a.getColor(4, DEFAULT_COLOR);
				}
			}
			a.recycle();
		} else
			square = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		super.onDraw(canvas);
		// Drawn after the image so the border sits on top of it.
		drawBorder();
	}

	public void display(Resource resource, final int viewWidth, final int viewHeight) {

		if (resource != null) {

			// Circle takes priority over fade-in, and the circle radius is the width passed on
			// this first call.
			if (!init) {
				// 첫 호출이 display일 때만 최적의 resource를 선택한다.

				if (displayerCircle)
					displayImageOptionsBuilder.displayer(new RoundedBitmapDisplayer(viewWidth));
				else if (displayerFadeIn)
					displayImageOptionsBuilder.displayer(new CustomizedFadeInBitmapDisplayer(new FadeInBitmapDisplayer(
							300)));

				// Runs before any download, so the square case of 68 px or less changes the
				// builder's scale type before the first build.
				photoType = getOptimalResolution(viewWidth, viewHeight);
				init = true;
			}

			final String name = resource.getName();
			// The resource name serves both as the storage key and as the name the download is
			// saved under.
			if (simpleInternalStorage.isExist(name)) {
				displayFilePath(name);
			} else {
				// After a successful download the file is read back from storage by name rather
				// than from the returned bytes; a failed download only logs and leaves the current
				// image.
				SimpleDownload_.getInstance_(getContext()).download(resource.getUrl(), name, false,
						new SimpleDownloadListener() {
							@Override
							public void onError() {
								GZLog.d("Display download fail");
							}

							@Override
							public void onComplete(byte[] bytes) {
								GZLog.d("Display download success");
								GZLog.d("Display download image");
								displayFilePath(name);

							}
						});
			}
		}
	}

	public void displayFilePath(String key) {
		GZLog.d("Call displayFilePath, key is %s", key);
		// The key becomes a file-protocol path so the image loader reads the stored file.
		String pathWithFileProtocol = simpleInternalStorage.getPathWithFileProtocol(key);
		imageLoader.displayImage(pathWithFileProtocol, this, displayImageOptionsBuilder.build(), imageLoadingListener);
	}
	
	/**
	 * Memory and disc caching are turned off for this call; a copy of the view's options carries
	 * the change, so later displays keep their own.
	 */
	public void displayCircle(String uri, int radius) {
		imageLoader.displayImage(uri, this, DisplayImageOptionsBuilder.getInstance().cloneFrom(displayImageOptionsBuilder.build()).displayer(new RoundedBitmapDisplayer(radius)).cacheInMemory(false).cacheOnDisc(false).build(), imageLoadingListener);
	}

	public void displayTargetWidthAndTargetHeight(Resource resource, int targetWidth, int targetHeight) {
		// On a 1080 px wide screen the ratio is 1.5, so 100x50 becomes 150x75; the scaled size is
		// written to the layout and also used to choose the resolution.
		ViewGroup.LayoutParams params = getTargetWidthAndTargetHeightLayoutParams(targetWidth, targetHeight);
		display(resource, params.width, params.height);
	}

	private ViewGroup.LayoutParams getTargetWidthAndTargetHeightLayoutParams(int targetWidth, int targetHeight) {
		// Needs existing layout params: they are changed in place and set again.
		ViewGroup.LayoutParams params = getLayoutParams();
		float ratio = deviceWidth / 720f;
		params.width = (int) (ratio * targetWidth);
		params.height = (int) (ratio * targetHeight);
		setLayoutParams(params);
		return params;
	}

	/**
	 * 
	 * @param measuredWidth
	 *            : ImageView 너비
	 * @param measuredHeight
	 *            : ImageView 높이
	 */
	public Photo.Type getOptimalResolution(int measuredWidth, int measuredHeight) {
		return getOptimalResolution(measuredWidth, measuredHeight, false);
	}

	/**
	 * forceOriginal forces the original type. Square views: 68 px or less get a thumbnail with
	 * power-of-two sampling, wider than the max texture size also a thumbnail, else square
	 * original. Other views: a longer side above the max texture size gives original before any
	 * threshold; shorter side 300 or less thumbnail, 612 or less small, else original, so 400x800
	 * is SMALL.
	 */
	public Photo.Type getOptimalResolution(int measuredWidth, int measuredHeight, boolean forceOriginal) {

		Photo.Type type = null;

		// Only exact equality counts as square; 100x101 goes to the other branch with min 100 and
		// gives THUMBNAIL.
		if (measuredWidth == measuredHeight) {

			if (forceOriginal)
				type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_ORIGINAL;
			else if (measuredWidth <= 68) {
				displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
				type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_THUMNAIL;
			} else if (measuredWidth > BitmapUtil.maxTextureSize) {
				type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_THUMNAIL;
			} else {
				type = Photo.Type.PHOTO_DATA_TYPE_SQUARE_ORIGINAL;
			}
		} else {
			// Using min and max makes the choice independent of orientation, so 800x400 and
			// 400x800 give the same type.
			int min = Math.min(measuredWidth, measuredHeight);
			int max = Math.max(measuredWidth, measuredHeight);

			if (forceOriginal)
				type = Photo.Type.PHOTO_DATA_TYPE_ORIGINAL;
			else if (max > BitmapUtil.maxTextureSize)
				type = Photo.Type.PHOTO_DATA_TYPE_ORIGINAL;
			else if (min <= 300)
				type = Photo.Type.PHOTO_DATA_TYPE_THUMBNAIL;
			else if (min <= 612)
				type = Photo.Type.PHOTO_DATA_TYPE_SMALL;
			else
				type = Photo.Type.PHOTO_DATA_TYPE_ORIGINAL;
		}

		return type;
	}

	void drawBorder() {

		Paint borderPaint = new Paint();
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		// A width of 0 is drawn as a one-pixel hairline; a borderColor left at 0 is fully
		// transparent, so an unset border draws nothing visible.
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setAntiAlias(true);

		// Bounds come from the canvas passed to onDraw; the stroke starts at 1,1 and ends one
		// pixel inside the right and bottom edges.
		Rect viewBound = canvas.getClipBounds();
		if (displayerCircle) {
			RectF captureArea = new RectF(1, 1, viewBound.right - 1, viewBound.bottom - 1);
			// Corner radii are fixed at 300 px whatever the view size.
			canvas.drawRoundRect(captureArea, 300, 300, borderPaint);
		} else {
			Rect rect = new Rect(1, 1, viewBound.right - 1, viewBound.bottom - 1);
			canvas.drawRect(rect, borderPaint);
		}
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare(boolean square) {
		this.square = square;
	}

	public boolean isDisplayerFadeIn() {
		return displayerFadeIn;
	}

	public void setDisplayerFadeIn(boolean displayerFadeIn) {
		this.displayerFadeIn = displayerFadeIn;
	}

	public boolean isDisplayerCircle() {
		return displayerCircle;
	}

	public void setDisplayerCircle(boolean displayerCircle) {
		this.displayerCircle = displayerCircle;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getBorderColor() {
		return borderColor;
	}

	@SuppressLint("WrongCall")
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		// Redraws so onDraw paints the border again in the new colour.
		invalidate();
	}

}
