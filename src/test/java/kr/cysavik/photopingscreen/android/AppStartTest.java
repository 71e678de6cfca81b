package kr.cysavik.photopingscreen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import kr.cysavik.photopingscreen.android.io.SimpleInternalStorage;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

	@Test
	public void theApplicationFromTheManifestInitialisesRepositoryAndStorage() {
		assertTrue(app() instanceof PhotopingScreenApplication_);

		repository().setClockColor("#C6FF61");
		assertEquals("#C6FF61", app().getSharedPreferences("PhotopingScreen", Context.MODE_PRIVATE).getString("clockColor", null));
		assertEquals("#C6FF61", CentralRepository_.getInstance_(app()).getClockColor());

		assertEquals("file://" + new File(app().getFilesDir(), "a.jpg").getAbsolutePath(),
				SimpleInternalStorage.getInstance().getPathWithFileProtocol("a.jpg"));
	}
}
