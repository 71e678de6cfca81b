/*
 * Wraps a Universal Image Loader DisplayImageOptions.Builder. Each override forwards to an inner
 * builder preloaded with the app's defaults and returns this, so chained calls keep this subtype.
 * build() uses only the inner builder, so a superclass setter without an override here changes the
 * parent's state, which build() ignores. Every construction also rebuilds the static DEFAULT from
 * the presets.
 */
package kr.cysavik.photopingscreen.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import kr.cysavik.photopingscreen.android.widget.PhotoviewBitmapDisplayer;

public class DisplayImageOptionsBuilder extends DisplayImageOptions.Builder {

	/**
	 * Assigned as a side effect of the constructor, so it stays null until getInstance or
	 * getRoundedDefaultDisplayImageOptions first runs.
	 */
	public static DisplayImageOptions DEFAULT;

	private DisplayImageOptions.Builder builder;

	private DisplayImageOptionsBuilder() {
		super();
		this.builder = new DisplayImageOptions.Builder();
		// Presets: a transparent placeholder while loading, memory and disc caching, EXACTLY
		// scaling, EXIF-aware rotation, RGB_565 decoding and PhotoviewBitmapDisplayer.
		this.builder
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new PhotoviewBitmapDisplayer());

		// Built before any caller override, so DEFAULT holds only the presets, whatever is chained
		// afterwards.
		DEFAULT = this.builder.build();
	}

	public static DisplayImageOptionsBuilder getInstance() {
		return new DisplayImageOptionsBuilder();
	}

	/**
	 * Keeps every preset but replaces the displayer with one that rounds corners by
	 * roundingRadius.
	 */
	public static DisplayImageOptions getRoundedDefaultDisplayImageOptions(int roundingRadius) {
		return new DisplayImageOptionsBuilder().
				displayer(new RoundedBitmapDisplayer(roundingRadius))
				.build();
			}

	@Override
	public DisplayImageOptions build() {
		// Builds from the inner builder, which is the object all the overrides below write to.
		return this.builder.build();
	}

	@Override
	public DisplayImageOptionsBuilder showImageOnLoading(Drawable imageDrawable) {
		this.builder.showImageOnLoading(imageDrawable);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder showImageForEmptyUri(int imageRes) {
		this.builder.showImageForEmptyUri(imageRes);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder showImageForEmptyUri(
			Drawable imageDrawable) {
		this.builder.showImageForEmptyUri(imageDrawable);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder showImageOnFail(int imageRes) {
		this.builder.showImageOnFail(imageRes);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder showImageOnFail(Drawable imageDrawable) {
		this.builder.showImageOnFail(imageDrawable);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
		this.builder.resetViewBeforeLoading(resetViewBeforeLoading);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder cacheInMemory(boolean cacheInMemory) {
		this.builder.cacheInMemory(cacheInMemory);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder cacheOnDisc(boolean cacheOnDisc) {
		this.builder.cacheOnDisc(cacheOnDisc);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder imageScaleType(ImageScaleType imageScaleType) {
		this.builder.imageScaleType(imageScaleType);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
		this.builder.bitmapConfig(bitmapConfig);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder decodingOptions(BitmapFactory.Options decodingOptions) {
		this.builder.decodingOptions(decodingOptions);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder delayBeforeLoading(int delayInMillis) {
		this.builder.delayBeforeLoading(delayInMillis);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder extraForDownloader(Object extra) {
		this.builder.extraForDownloader(extra);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder considerExifParams(boolean considerExifParams) {
		this.builder.considerExifParams(considerExifParams);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder preProcessor(BitmapProcessor preProcessor) {
		this.builder.preProcessor(preProcessor);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder postProcessor(BitmapProcessor postProcessor) {
		this.builder.postProcessor(postProcessor);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder displayer(BitmapDisplayer displayer) {
		this.builder.displayer(displayer);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder cloneFrom(DisplayImageOptions options) {
		// Copies the given options into the inner builder, replacing the constructor presets.
		this.builder.cloneFrom(options);
		return this;
	}

	@Override
	public DisplayImageOptionsBuilder handler(Handler handler) {
		this.builder.handler(handler);
		return this;
	}
}
