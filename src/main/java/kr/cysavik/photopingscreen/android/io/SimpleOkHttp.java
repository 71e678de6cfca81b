/*
 * Runs a blocking GET on one OkHttpClient shared by all instances and returns the whole body in
 * memory.
 */
package kr.cysavik.photopingscreen.android.io;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.EBean;

/**
 * Fetches the bytes behind a URL.
 */
@EBean
public class SimpleOkHttp {

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Throws IOException when the fetch fails or the server answers with an error status.
	 */
	public byte[] getBytes(String url) throws IOException {
		// execute() blocks, so this must run off the main thread, as SimpleDownload does.
		Response response = client.newCall(new Request.Builder().url(url).build()).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " for " + url);
			}
			return response.body().bytes();
		} finally {
			// Closing in finally releases the connection whether the body was read or the status
			// check threw.
			response.close();
		}
	}
}
