package kr.cysavik.photopingscreen.android.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import kr.cysavik.photopingscreen.android.AppTestBase;
import kr.cysavik.photopingscreen.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Override
	protected MainActivity startApp() {
		return (MainActivity) super.startApp();
	}

	@Test
	public void tabsSwitchThePagerAndItsColours() {
		MainActivity main = startApp();
		int selected = app().getResources().getColor(R.color.tab_selected);
		int other = app().getResources().getColor(R.color.tab_text_normal);
		assertEquals(0, main.viewPager.getCurrentItem());

		main.settingRelativeLayout.performClick();
		idle();
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(selected, main.settingTextView.getCurrentTextColor());
		assertEquals(other, main.selectTextView.getCurrentTextColor());

		main.selectRelativeLayout.performClick();
		idle();
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals(selected, main.selectTextView.getCurrentTextColor());
	}

	@Test
	public void backOnceWarnsAndTwiceLeaves() throws Exception {
		final MainActivity main = startApp();
		main.onBackPressed();
		assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		waitFor(() -> main.finish);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void tutorialShowsOnFirstStartOnlyAndClosesOnTap() {
		startApp();
		Intent tutorial = shadowOf(app()).getNextStartedActivity();
		assertEquals(TutorialActivity_.class.getName(), tutorial.getComponent().getClassName());
		TutorialActivity shown = launch(TutorialActivity_.class, tutorial);
		shown.findViewById(R.id.tutorialImageView).performClick();
		assertTrue(shown.isFinishing());

		shadowOf(app()).clearNextStartedActivities();
		startApp();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertTrue(next == null || !TutorialActivity_.class.getName().equals(next.getComponent().getClassName()));
	}
}
