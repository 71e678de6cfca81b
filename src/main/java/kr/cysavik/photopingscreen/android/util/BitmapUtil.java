/*
 * Static helpers that read image sizes and decode bitmaps from files, streams, bytes, resources
 * and content URIs, then rotate them by their EXIF orientation and shrink them. Several decoders
 * catch OutOfMemoryError and retry with a larger inSampleSize. findSampleSizeAndDecodeBitmap
 * chains getBitmapSize, findOptimalSampleSize, decodeBitmapFileWithoutOom, getDegree and
 * getRotatedBitmap. uriToBitmap, getBitmapWithFilePath and resizeBitmapAndSaveFromFilePath decode,
 * read the EXIF degree, rotate, then cap the shorter edge at 1024. The static maxTextureSize is
 * shared process-wide state: init sets it, and findSampleSizeAndDecodeBitmap reads it, so init
 * should run first.
 */
package kr.cysavik.photopingscreen.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;

import org.apache.commons.io.IOUtils;

public class BitmapUtil {

	public enum ScaleType {
		CENTER_CROP,
		CENTER_FIT
	}

	/**
	 * Stays 1024 until init() is called. findSampleSizeAndDecodeBitmap uses it as the cap on the
	 * longer edge after sampling.
	 */
	public static int maxTextureSize = 1024;
	
	public static int getMaxTextureSize() {
		return maxTextureSize;
	}
	
	/**
	 * Overwrites the static cap for every later caller of findSampleSizeAndDecodeBitmap, not just
	 * the current one.
	 */
	public static void init(int maxTextureSize) {
		BitmapUtil.maxTextureSize = maxTextureSize;
	}
	

	// Returns the shorter edge of the encoded image without decoding its pixels
	public static int getSmallerExtentFromBytes(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds the decoder fills only outWidth and outHeight and allocates no
		// pixels; on undecodable bytes it sets them to -1, so the result can be -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
		return Math.min(width, height);
	}

	/**
	 * Reads only the header. It returns 0 if an exception is thrown, and -1 if the decoder cannot
	 * read the file.
	 */
	public static int getBitmapOfWidth(String fileName) {

		int width = 0;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			width = options.outWidth;
		} catch (Exception e) {
		}
		return width;
	}

	public static int getBitmapOfHeight(String fileName) {

		int height = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			height = options.outHeight;
		} catch (Exception e) {
		}
		return height;
	}

	// Smallest sample size for which length / (sampleSize + 1) no longer exceeds maxNumOfSmallerExtent
	public static int findOptimalSampleSize(int length, int maxNumOfSmallerExtent) {
		// A non-positive length or limit means no sampling, so 1 is returned.
		if (maxNumOfSmallerExtent < 1 || length < 1) return 1;
		
		int sampleSize = 1;
		
		// Example: length 4000, limit 1000: 4000/2 = 2000 and 4000/3 = 1333 both exceed it, and
		// 4000/4 = 1000 does not, so 3 is returned. The decoded edge, length/sampleSize, can still
		// be above the limit.
		for (sampleSize = 1; length / (sampleSize + 1) > maxNumOfSmallerExtent; sampleSize++) {
		}
		return sampleSize;
	}

	public static Bitmap decodeBitmapFromBytes(byte[] bmpbytes, int sampleSize) {
		BitmapFactory.Options options = null;

		// A size of 1 or below passes null options, which is a plain full-size decode.
		if (sampleSize > 1) {
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}

		return BitmapFactory.decodeByteArray(bmpbytes, 0, bmpbytes.length,
				options);
	}

	/**
	 * Each OutOfMemoryError raises the sample size by one and tries again. The loop ends only by
	 * returning, so a file the decoder cannot read comes back as null, not as an exception.
	 */
	public static Bitmap decodeBitmapFilePathWithoutOom(String filePath, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		while (true) {
			try {
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeFile(filePath, options);

			} catch (OutOfMemoryError e) {
				sampleSize++;
			}
		}
	}

	public static Bitmap decodeBitmapResourceWithoutOom(Resources resources,
			int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sampleSize = 1;

		while (true) {
			try {
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeResource(resources, resId, options);

			} catch (OutOfMemoryError e) {
				sampleSize++;
			}
		}
	}
	
	/**
	 * The stream is not closed here. The caller owns it. It is read through a buffer marked at
	 * its start, so each retry decodes the image from the beginning.
	 */
	public static Bitmap decodeBitmapStreamWithoutOom(InputStream is, Rect outPadding, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		BufferedInputStream buffered = new BufferedInputStream(is);
		// Marking with Integer.MAX_VALUE lets reset rewind however many bytes a failed decode
		// consumed. Without it, a retry would start mid-stream.
		buffered.mark(Integer.MAX_VALUE);

		while (true) {
			try {
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeStream(buffered, outPadding, options);

			} catch (OutOfMemoryError e) {
				sampleSize++;
				try {
					// If rewinding fails, the method gives up and returns null instead of decoding
					// from the wrong position.
					buffered.reset();
				} catch (IOException e1) {
					return null;
				}
			}
		}
	}

	/**
	 * Same retry loop as decodeBitmapFilePathWithoutOom, always starting at sample size 1.
	 */
	public static Bitmap decodeBitmapFileWithoutOom(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sampleSize = 1;

		while (true) {
			try {
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeFile(filePath, options);

			} catch (OutOfMemoryError e) {
				sampleSize++;
			}
		}
	}
	
	/**
	 * Same loop as decodeBitmapFilePathWithoutOom, but it logs each failed attempt through GZLog
	 * before raising the size.
	 */
	public static Bitmap decodeBitmapFileWithoutOom(String filePath, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		while (true) {
			try {
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeFile(filePath, options);

			} catch (OutOfMemoryError e) {
				GZLog.d(String.format("decodeBitmapFileWidthoutOom(), sampleSize: %d OutOfMemory!!", sampleSize));
				sampleSize++;
			}
		}
	}

	public static Tuples.Tuple2<Integer, Integer> getBitmapSize(String filePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		if (filePath.contains("http://")) {
			InputStream is = null;
			try {
				is = new URL(filePath).openStream();
				BitmapFactory.decodeStream(is, null, options);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(is);
			}
		} 
		else if (filePath.contains("file://")) {
			// replace removes every occurrence, not only a leading prefix.
			filePath = filePath.replace("file://", "");
			BitmapFactory.decodeFile(filePath, options);

		} else {
			BitmapFactory.decodeFile(filePath, options);
		}

		int width = options.outWidth;
		int height = options.outHeight;

		return Tuples.tuple2(width, height);
	}
	

	/**
	 * Samples so the shorter edge lands near downsampledMaxEdgeSize, then raises the sample size
	 * until the longer edge fits maxTextureSize at the power of two the decoder rounds it down to.
	 * For example, 4000x3000 with 1000 and 1024 gives 2 from the shorter edge; 4000/2 = 2000 is
	 * too big, 3 decodes as 2, and 4000/4 = 1000 fits, so 4.
	 */
	public static Bitmap findSampleSizeAndDecodeBitmap(String path, int downsampledMaxEdgeSize) {
		// Stripping here means getBitmapSize, decodeFile and ExifInterface all receive the same
		// plain path.
		path = path.replace("file://", "");

		Tuples.Tuple2<Integer, Integer> dimensionsData = getBitmapSize(path); 
		int srcWidth = dimensionsData.t1;
		int srcHeight = dimensionsData.t2;
		int smallerEdge = Math.min(srcWidth, srcHeight);
		
		int sampleSize = BitmapUtil.findOptimalSampleSize(smallerEdge, downsampledMaxEdgeSize);
		int largerEdge = Math.max(srcWidth, srcHeight);
		// For an unreadable file the edges come back as -1 or 0. findOptimalSampleSize then gives
		// 1, this loop never runs, and the decode returns null.
		while (largerEdge / Integer.highestOneBit(sampleSize) > maxTextureSize) {
			sampleSize++;
		}
		Bitmap result = BitmapUtil.decodeBitmapFileWithoutOom(path, sampleSize);

		int rotate = BitmapUtil.getDegree(path);
		// Only a positive EXIF degree rotates. A null result passes through getRotatedBitmap
		// unchanged.
		if (rotate > 0) {
			result =  BitmapUtil.getRotatedBitmap(result, rotate);
		}
		
		return result;
	}
	
	

	/**
	 * Decodes at full size with no sampling or OutOfMemoryError handling.
	 */
	public static Drawable getDrawableFromBytes(Resources resources,
			byte[] bytes) {
		return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(bytes,
				0, bytes.length));
	}

	/**
	 * The returned Matrix maps src into dest. CENTER_CROP fills dest and lets the overflow spill
	 * past its edges, while CENTER_FIT keeps all of src inside dest.
	 */
	public static Matrix createScaleRect(RectF src, RectF dest,
			ScaleType scaleType) {
		Matrix matrix = new Matrix();

		switch (scaleType) {
		case CENTER_CROP: {
			// Slots 0 to 3 hold the src top-left and bottom-right corners, and slots 4 to 7 hold
			// the matching dest corners enlarged to src's aspect ratio.
			float[] newPoint = new float[4 * 2];

			// src Rect array
			newPoint[0] = src.left;
			newPoint[1] = src.top;
			newPoint[2] = src.right;
			newPoint[3] = src.bottom;

			float srcRectRatio = (src.width() / src.height());
			float desRectCropRatio = (dest.width() / dest.height());

			// center crop
			if (srcRectRatio > desRectCropRatio) {
				// A wider source fits the height and overflows the width equally on each side.
				// Example: src 200x100 (ratio 2) into dest 100x100 gives resizedWidth 200, so left
				// moves by -50 and right by +50.
				float resizedWidth = srcRectRatio * dest.height();
				// desc rect array
				newPoint[4] = dest.left - (resizedWidth - dest.width()) / 2f;
				newPoint[5] = dest.top;
				newPoint[6] = dest.right + (resizedWidth - dest.width()) / 2f;
				newPoint[7] = dest.bottom;

			} else {
				// A taller or equal source fits the width instead and overflows vertically by half
				// the excess at top and bottom.
				float resizedHeight = dest.width() / srcRectRatio;
				// desc rect array
				newPoint[4] = dest.left;
				newPoint[5] = dest.top - (resizedHeight - dest.height()) / 2f;
				newPoint[6] = dest.right;
				newPoint[7] = dest.bottom + (resizedHeight - dest.height()) / 2f;
			}

			// Two point pairs whose diagonals share an aspect ratio give a uniform scale plus a
			// translation, with no rotation.
			matrix.setPolyToPoly(newPoint, 0, newPoint, 4, 2);

			break;
		}
		case CENTER_FIT:
			matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
			break;
		}

		return matrix;
	}

	/**
	 * Halves both edges until the pixel count fits, doubling the sample size from 1 at each step.
	 * For example, a 4000x3000 image (12M) with a 3M limit: one halving reaches 2000x1500 = 3M, so
	 * inSampleSize is 2.
	 */
	public static Bitmap downsampleBitmap(FileDescriptor fileDescriptor, 
			int maxNumOfPixels) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options);

	    int width = options.outWidth;
	    int height = options.outHeight;
	    int sampleSizeExp = 1;

	    // The edges are halved with integer division, so the count tested is of the rounded-down
	    // edges; the sample size stays a power of two.
	    while ( width * height > maxNumOfPixels ) {
	    	width /= 2;
	    	height /= 2;
	    	sampleSizeExp *= 2;
	    }

	    options.inJustDecodeBounds = false;
	    options.inSampleSize = sampleSizeExp;

	    return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}
	

	/**
	 * Returns null when the file is absent. Otherwise it decodes at full size in RGB_565 (2 bytes
	 * per pixel, no alpha), then rescales to targetPixelSize wide keeping the aspect ratio.
	 * Example: 3000x2000 with target 1500 gives ratio 1.5, so 1500x1000.
	 */
	public static Bitmap scaleImage(String filePath, int targetPixelSize) {

		Bitmap sourceBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		File file = new File(filePath);
		if (file.exists() == true) {

			// options.inJustDecodeBounds가 true일때는 실제 메모리에 할당하지 않고 dimension만 알수 있다.
			options.inJustDecodeBounds = true;
			// In bounds-only mode this returns null; only the dimensions are used.
			sourceBitmap = BitmapFactory.decodeFile(filePath, options);
			int srcWidth = options.outWidth;
			int srcHeight = options.outHeight;

			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			sourceBitmap = BitmapFactory.decodeFile(filePath, options);

			if (srcWidth != targetPixelSize) {
				float aspectRatio = (float) srcWidth / srcHeight;
				// scaled destWidth by aspect ratio
				int scaledWidth = targetPixelSize;
				int scaledHeight = (int) (scaledWidth / aspectRatio);

				// resize
				sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,
						scaledWidth, scaledHeight, true);
			}

		}

		return sourceBitmap;
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		// Defaults to JPEG at the highest quality, 100.
		return bitmapToByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100);
	}
	
	public static byte[] bitmapToByteArray(Bitmap bitmap, 
			Bitmap.CompressFormat compressFormat, int quality) {
		
		byte[] result = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(compressFormat, quality, stream);
			result = stream.toByteArray();
			IOUtils.closeQuietly(stream);
		} catch (RuntimeException e) {
			// A RuntimeException from compress, including a null bitmap's NullPointerException,
			// gives an empty array rather than null.
			result = new byte[0];
		}

		return result;
	}

	public static byte[] uriToByteArray(Uri uri, Context context) {
		InputStream is = null;
		Context appContext = context.getApplicationContext();
		// Returns null if the stream cannot be opened or a read fails. Otherwise the whole content
		// is copied into memory 1024 bytes at a time, and the stream is always closed.
		try {
			is = appContext.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);

			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtils.closeQuietly(is);
		}

		return baos.toByteArray();
	}
	
	/**
	 * 
	 * @param srcBitmap
	 * @param maxEdgeSize
	 * @return when both edges of srcBitmap exceed maxEdgeSize, a copy scaled so that its shorter edge is maxEdgeSize; otherwise srcBitmap.
	 */
	public static Bitmap resizeToMaxOfShortEdgeSize(Bitmap srcBitmap, int maxEdgeSize) {
		
		// A null bitmap or a non-positive limit gives null, not srcBitmap.
		if (srcBitmap == null || maxEdgeSize < 1) {
			return null;
		}
		
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();

		GZLog.d("srcWidth : " + srcWidth + " srcHeight : " + srcHeight);
		// Both edges must exceed the limit. Example: 4000x3000 with 1024 becomes
		// (int)(1024/3000.0*4000) = 1365 by 1024. A 2000x800 image comes back as the same object,
		// because 800 does not exceed 1024.
		if (srcWidth > maxEdgeSize && srcHeight > maxEdgeSize) {
			GZLog.d("srcWidth, srcHeight over maxEdgePixelSize");
			int destWidth;
			int destHeight;
			
			if ( srcWidth > srcHeight) {
				destWidth = (int) (maxEdgeSize / (double) srcHeight * srcWidth);
				destHeight = maxEdgeSize;
			} 
			else {
				destHeight = (int) (maxEdgeSize / (double) srcWidth * srcHeight);
				destWidth = maxEdgeSize;
			}

			GZLog.d("destWidth : " + destWidth + " destHeight : " + destHeight);
			// Scaled without filtering, so pixels are sampled rather than smoothed.
			return Bitmap.createScaledBitmap(
					srcBitmap, destWidth, destHeight,
					false);
		}
		
		return srcBitmap;
	}
	
	/**
	 * The width is fitted first; the height branch then scales that result, so when both limits
	 * are exceeded both still hold.
	 */
	public static Bitmap convertScaleBitmap(Bitmap srcBitmap, int maxWidth, int maxHeight) {
		
		if (srcBitmap == null || maxWidth < 1 || maxHeight < 1) {
			return null;
		}
		
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();

		GZLog.d("srcWidth : " + srcWidth + " srcHeight : " + srcHeight);
		int destWidth = srcWidth;
		int destHeight = srcHeight;
		// Example: 2000x1000 with limits 1000x400 first becomes 1000x500; 500 > 400, so the next
		// step gives 800x400.
		if (srcWidth > maxWidth ) {
			destHeight = (int) (maxWidth / (double) srcWidth * srcHeight);
			destWidth = maxWidth;
		}
		GZLog.d("destWidth : " + destWidth + " destHeight : " + destHeight);
		if (destHeight > maxHeight) {
			destWidth = (int) (maxHeight / (double) destHeight * destWidth);
			destHeight = maxHeight;
		}

		GZLog.d("destWidth : " + destWidth + " destHeight : " + destHeight);
		return Bitmap.createScaledBitmap(
				srcBitmap, destWidth, destHeight,
				false);

	}

	/**
	 * When a new bitmap is made, the input is recycled, so callers must use only the return value.
	 * On OutOfMemoryError the input is returned unrotated. An angle of 0 or a null bitmap is
	 * returned as is.
	 */
	public static Bitmap getRotatedBitmap(Bitmap bitmap, int angle) {
		// if the angle is 0 we can return immediately
		if (angle == 0 || bitmap == null)
			return bitmap;

		// Rotate image using matrix
		Matrix matrix = new Matrix();
		matrix.preRotate(angle);
		
		Bitmap rotatedBitmap = null;

		try {
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			// createBitmap may hand back the source itself, and recycling it then would destroy
			// the result.
			if (bitmap != rotatedBitmap) {
				bitmap.recycle();
				bitmap = rotatedBitmap;
			}
		} catch (OutOfMemoryError e) {
			GZLog.e("GetRotatedBitmap out of memory");
		}

		return bitmap;
	}
	
	/**
	 * Inverse of the mapping in getDegree. Any angle other than 90, 180 or 270 gives
	 * ORIENTATION_NORMAL.
	 */
	public static int getExifOrientation(int angle) {
		switch (angle) {
		case 90:
			return ExifInterface.ORIENTATION_ROTATE_90;
		case 180:
			return ExifInterface.ORIENTATION_ROTATE_180;
		case 270:
			return ExifInterface.ORIENTATION_ROTATE_270;
		}

		return ExifInterface.ORIENTATION_NORMAL;
	}

	/**
	 * Returns 0 when the EXIF data can't be read, the tag is missing, or the orientation is
	 * anything other than the three plain rotations.
	 */
	public static int getDegree(String filePath) {
		ExifInterface exif = null;
		int angle = 0;

		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			GZLog.e(String.format("GetExifOrientation can't read %s", filePath));
			e.printStackTrace();
		}

		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		}

		return angle;
	}
	
	// Retries decoding with a growing sample size (up to 8) when memory runs out
	public static Bitmap uriToBitmap(Context context, Uri uri) {
		Context appContext = context.getApplicationContext();
		ContentResolver resolver = appContext.getContentResolver();
		String path = null;
		String schema = uri.getScheme();
		Bitmap bitmap = null;
				
		// The loop breaks after the first attempt that doesn't throw, even if the bitmap is null.
		// Only a FileNotFoundException or an OutOfMemoryError reaching this level moves on to the
		// next sample size.
		for (int sampleSize = 1; sampleSize <= 8; sampleSize++) {
			InputStream is = null;
			try {	
				// Only content and file schemes are decoded. The file branch ignores sampleSize,
				// because decodeBitmapFileWithoutOom(path) starts at 1 by itself.
				if ("content".equals(schema)) {					
					is = resolver.openInputStream(uri);
					bitmap = decodeBitmapStreamWithoutOom(is, null, sampleSize);
					// The EXIF degree is read from the MediaStore DATA path, since ExifInterface
					// needs a file path rather than the stream.
					path = BitmapUtil.getFilePathFromUri(appContext, uri);
				} else if ("file".equals(schema)) {
					path = uri.getPath();
					bitmap = decodeBitmapFileWithoutOom(path);
				}
				
				bitmap = BitmapUtil.resizeToMaxOfShortEdgeSize(bitmap, 1024);
				int degree = BitmapUtil.getDegree(path); 
				if (degree > 0) {
					bitmap = BitmapUtil.getRotatedBitmap(bitmap, degree);
				}
				
				break;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError from resizing comes after decoding, so the bitmap held so
				// far is recycled before the retry.
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			} finally {
				IOUtils.closeQuietly(is);
			}
		}

		return bitmap;
	}
	
	/**
	 * Overwrites the file in place with the rotated and resized image as a JPEG at quality 100; a
	 * file that does not decode is left as it is. The EXIF degree must be read before
	 * saveWithFilePath replaces the file.
	 */
	public static void resizeBitmapAndSaveFromFilePath(String filePath) {
		SimpleInternalStorage simpleStorage = SimpleInternalStorage.getInstance();
		byte[] originalBytes = simpleStorage.loadByteFromFilePath(filePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoded at full size with no sampling, from bytes loaded through SimpleInternalStorage.
		Bitmap destBitmap = BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes.length, options);
		if (destBitmap == null) {
			return;
		}
		int degree = BitmapUtil.getDegree(filePath);
		// A degree of 0 returns the same bitmap, so no copy is made.
		destBitmap = BitmapUtil.getRotatedBitmap(destBitmap, degree);
		destBitmap = BitmapUtil.resizeToMaxOfShortEdgeSize(destBitmap, 1024);
		byte[] bytes = BitmapUtil.bitmapToByteArray(destBitmap);
		simpleStorage.saveWithFilePath(filePath, bytes);
	}

	/**
	 * Returns the first row's MediaStore DATA column for content URIs, the URI path for file URIs,
	 * and null for any other scheme.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;

		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri,
					projection, null, null, null);

			try {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
		} else if ("file".equals(scheme)) {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * Loads the full-size bitmap through MediaStore, rotates it by the EXIF degree of the
	 * DATA-column path, then caps the shorter edge at 1024. It returns null if loading throws an
	 * IOException.
	 */
	public static Bitmap getBitmapWithUri(Context context, Uri uri, byte[] bytes) {
		Bitmap destBitmap = null;
		try {
			Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), uri);
			String filePathOfUri = uriToFilename(context, uri);
			int degree = BitmapUtil.getDegree(filePathOfUri);
			destBitmap = BitmapUtil.getRotatedBitmap(srcBitmap, degree);
			destBitmap = BitmapUtil.resizeToMaxOfShortEdgeSize(destBitmap, 1024);
			bytes = BitmapUtil.bitmapToByteArray(destBitmap);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return destBitmap;
	}

	/**
	 * Runs the same DATA-column query as the content branch of getFilePathFromUri, without
	 * checking the scheme.
	 */
	public static String uriToFilename(Context context, Uri uri) {
		String filename = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		try {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			filename = cursor.getString(columnIndex);
		} finally {
			cursor.close();
		}

		return filename;
	}

	public static Bitmap getBitmapWithFilePath(String imagePath)
			throws Exception {
		// Starts at sample size 1 and raises it only on OutOfMemoryError.
		Bitmap srcBitmap = BitmapUtil.decodeBitmapFilePathWithoutOom(imagePath, 1);

		if (srcBitmap == null) {
			// An unreadable file is reported by a bare Exception rather than a null return.
			throw new Exception();
		} else {
			int degree = BitmapUtil.getDegree(imagePath);
			Bitmap destBitmap = BitmapUtil.getRotatedBitmap(srcBitmap, degree);
			destBitmap = BitmapUtil.resizeToMaxOfShortEdgeSize(destBitmap, 1024);

			return destBitmap;
		}

	}

	public static Bitmap convertFilepathToBitmap(Context context, String filePath) {

		Bitmap bitmap = null;
		BitmapFactory.Options bitoptions;

		try {
			bitoptions = new BitmapFactory.Options();
			// filePath is parsed as a URI and opened through the content resolver, so it needs a
			// scheme the resolver accepts, such as content or file. Any IOException leaves the
			// result null.
			InputStream in = context.getContentResolver().openInputStream(
					Uri.parse(filePath));
			Bitmap srcBitmap = BitmapFactory.decodeStream(in, null, bitoptions);
			bitmap = BitmapUtil.resizeToMaxOfShortEdgeSize(srcBitmap, 1024);
			in.close();

		} catch (IOException e) {
		}

		return bitmap;
	}
}
