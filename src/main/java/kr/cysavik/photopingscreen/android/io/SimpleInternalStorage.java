/*
 * Process-wide holder of a Context for reading and writing files, either by name under the files
 * dir or by any full path. getInstance returns null until init has set the single instance, and a
 * later init replaces it.
 */
package kr.cysavik.photopingscreen.android.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Files kept in the app's internal storage (Context.getFilesDir), named as Context.fileList and
 * Context.deleteFile name them. init(Context) runs once at application start.
 */
public class SimpleInternalStorage {

	private static SimpleInternalStorage instance;

	private final Context context;

	private SimpleInternalStorage(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new SimpleInternalStorage(context);
	}

	public static SimpleInternalStorage getInstance() {
		return instance;
	}

	public String getPathWithFileProtocol(String filename) {
		return "file://" + new File(context.getFilesDir(), filename).getAbsolutePath();
	}

	public boolean isExist(String filename) {
		return new File(context.getFilesDir(), filename).exists();
	}

	public void save(String filename, byte[] bytes) throws IOException {
		// MODE_PRIVATE overwrites an existing file of that name. A write failure still closes the
		// stream, then propagates as IOException.
		OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null when the file can't be read.
	 */
	public byte[] loadByteFromFilePath(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			return IOUtils.toByteArray(in);
		} catch (IOException e) {
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public void saveWithFilePath(String filePath, byte[] bytes) {
		OutputStream out = null;
		try {
			// Unlike save, failures here are printed and swallowed, so the caller can't tell
			// whether the write happened.
			out = new FileOutputStream(filePath);
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
}
