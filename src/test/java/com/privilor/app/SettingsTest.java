/*
 * Tests for the settings screen: the help guide's pages and dots, logging out, which closes every
 * screen and opens login, and leaving the list with two back presses.
 */
package com.privilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilor.app.module.login.LoginActivity;
import com.privilor.app.module.main.MainActivity;
import com.privilor.app.module.main.SystemSetActivity;
import com.privilor.app.module.welcome.GuideActivity;

import org.junit.Test;

public class SettingsTest extends AppTest {

	private static int image(ViewGroup group, int index) {
		// Finds which drawable resource an ImageView shows by asking the shadow of its drawable
		// for its resource id.
		return shadowOf(((ImageView) group.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	private static SystemSetActivity settings(MainActivity main) {
		click(main, R.id.imgBtn_left);
		return next(main);
	}

	@Test
	public void helpGuidePagesThroughFourPages() {
		SystemSetActivity settings = settings(enter("20230001", R.id.btn_login_xs));
		click(settings, R.id.btn_help);
		GuideActivity guide = next(settings);
		// The guide is started with is_system set to true when opened from settings.
		assertTrue(guide.getIntent().getBooleanExtra("is_system", false));
		ViewPager pages = guide.findViewById(R.id.guidePages);
		ViewGroup dots = guide.findViewById(R.id.viewGroup);
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.page_indicator_focused, image(dots, 0));
		assertEquals(R.drawable.item1, image(pages, 0));

		pages.setCurrentItem(3);
		// Gives the pager's scroll to page 3 a second on the looper so the page-change listener
		// has run before the dots are checked.
		later(1000);
		assertEquals(R.drawable.page_indicator, image(dots, 0));
		assertEquals(R.drawable.page_indicator_focused, image(dots, 3));
		boolean lastPageShown = false;
		// ViewPager keeps only nearby pages as children and in no fixed order, so the last page is
		// searched for instead of read at index 3.
		for (int i = 0; i < pages.getChildCount(); i++) {
			lastPageShown |= image(pages, i) == R.drawable.item4;
		}
		assertTrue(lastPageShown);

		guide.onBackPressed();
		assertTrue(guide.isFinishing());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void logOutClosesEveryScreenAndShowsLogin() {
		MainActivity main = enter("qy001", R.id.btn_login_qy);
		SystemSetActivity settings = settings(main);
		click(settings, R.id.btn_exit);
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		// Logging out opens the login screen from settings after settings and the list are
		// finished.
		assertTrue(next(settings) instanceof LoginActivity);
	}

	@Test
	public void backTwiceOnTheListLeavesTheApp() {
		MainActivity main = enter("20230001", R.id.btn_login_xs);
		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
