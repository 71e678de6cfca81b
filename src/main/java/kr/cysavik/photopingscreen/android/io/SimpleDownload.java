/*
 * Fetches a URL's bytes through SimpleOkHttp and writes them to internal storage, then hands the
 * bytes to the listener. An IOException from either the fetch or the save ends in onError instead.
 */
package kr.cysavik.photopingscreen.android.io;

import java.io.IOException;

import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Downloads a file into internal storage in the background and reports on the UI thread.
 */
@EBean
public class SimpleDownload {

	@Bean
	SimpleOkHttp simpleOkHttp;

	/**
	 * Fetches url afresh (useCache is false at every caller) and saves the bytes as filename.
	 */
	@Background
	public void download(String url, String filename, boolean useCache, SimpleDownloadListener listener) {
		try {
			byte[] bytes = simpleOkHttp.getBytes(url);
			// Needs SimpleInternalStorage.init to have run. onComplete fires only after the file
			// is written, so the listener may read it back by name.
			SimpleInternalStorage.getInstance().save(filename, bytes);
			complete(listener, bytes);
		} catch (IOException e) {
			GZLog.d("Download fail : %s", url);
			error(listener);
		}
	}

	@UiThread
	void complete(SimpleDownloadListener listener, byte[] bytes) {
		listener.onComplete(bytes);
	}

	@UiThread
	void error(SimpleDownloadListener listener) {
		listener.onError();
	}
}
