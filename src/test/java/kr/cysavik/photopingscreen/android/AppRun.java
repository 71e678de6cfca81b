/*
 * Launches the app, waits until every row of the group list shows a loaded bitmap, draws the whole
 * window into an ARGB bitmap saved as a PNG, then walks the view tree printing each visible
 * non-empty text.
 */
package kr.cysavik.photopingscreen.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the app from its manifest under Robolectric, with
 * the stand-in API server, waits for the group tab, then writes the screen to target/screen.png
 * and prints the texts on it.
 */
public class AppRun extends AppTestBase {

	@Test
	public void run() throws Exception {
		Activity main = startApp();
		final ListView groups = groupList(main);
		// Only rows currently laid out as children are checked; groupList has already waited for
		// three of them, so an empty list cannot pass trivially.
		waitFor(() -> {
			for (int i = 0; i < groups.getChildCount(); i++) {
				ImageView profile = (ImageView) groups.getChildAt(i).findViewById(R.id.groupImageView);
				if (!(profile.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
			}
			return true;
		});
		View root = main.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// The quality of 100 has no effect for PNG, which is lossless.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden or gone view hides its whole subtree, so nothing beneath it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
