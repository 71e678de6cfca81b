/*
 * onComplete receives the downloaded bytes, while onError carries no detail of the failure.
 */
package kr.cysavik.photopingscreen.android.io;

/**
 * Told on the UI thread how a SimpleDownload ended.
 */
public interface SimpleDownloadListener {

	void onError();

	void onComplete(byte[] bytes);
}
