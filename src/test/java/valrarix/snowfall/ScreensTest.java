/*
 * Drives the app's how-to and upsell activities under Robolectric. It checks the how-to title and
 * its take-me and upgrade buttons. It also checks that both upsell activities fill their six text
 * views from the upsell strings and send the upgrade button to the paid app's store page.
 */
package valrarix.snowfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrarix.snowfall_free.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void howToShowsTheFreeAppAndOpensTheChooserAndTheUpsell() {
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		// HowToActivity is expected to use R.string.app_name as its title.
		assertEquals(howTo.getString(R.string.app_name), howTo.getTitle().toString());

		howTo.findViewById(R.id.button_takeme).performClick();
		// The app's package declares a wallpaper service, so the direct-change intent is expected
		// rather than the general chooser.
		Intent chooser = shadowOf(howTo).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		// The component pairs the free package with valrarix.snowfall.WallpaperService's class
		// name. The app's package and the class's package are different names.
		assertEquals(new ComponentName("valrarix.snowfall_free", WallpaperService.class.getName()),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		howTo.findViewById(R.id.button_upgrade).performClick();
		// The upgrade button must start UpsellActivity in valrarix.snowfall, which is
		// HowToActivity's package, since the base class builds the name from the subclass's
		// package.
		assertEquals(UpsellActivity.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upsellShowsItsTextsAndOpensThePaidAppsStorePage() {
		assertUpsell(Robolectric.buildActivity(UpsellActivity.class).setup().get());
	}

	@Test
	public void olderUpsellIsTheSameScreen() {
		// valrarix.snowfall_free.UpsellActivity must pass the same assertions, so both classes
		// must set the same strings and the same paid package.
		assertUpsell(Robolectric.buildActivity(valrarix.snowfall_free.UpsellActivity.class).setup().get());
	}

	static void assertUpsell(Activity upsell) {
		int[] views = { R.id.upsell_desc, R.id.upsell_bullet1, R.id.upsell_bullet2, R.id.upsell_bullet3, R.id.upsell_bullet4, R.id.upsell_bullet5 };
		int[] texts = { R.string.upsell_text1, R.string.upsell_text2, R.string.upsell_text3, R.string.upsell_text4, R.string.upsell_text5, R.string.upsell_text6 };
		for (int i = 0; i < views.length; i++) {
			// Index i pairs upsell_desc with upsell_text1, and each bullet k with upsell_text k+1.
			assertEquals(upsell.getString(texts[i]), ((TextView) upsell.findViewById(views[i])).getText().toString());
		}
		upsell.findViewById(R.id.button_upgrade).performClick();
		Intent store = shadowOf(upsell).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The paid package is expected to be valrarix.snowfall.
		assertEquals("market://details?id=valrarix.snowfall", store.getDataString());
	}
}
