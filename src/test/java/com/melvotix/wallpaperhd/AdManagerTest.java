/*
 * Tests AdManager under Robolectric: the show-or-skip decision, AdRule parsing, loading and
 * showing ads for three networks, the mime countdown that comes before a timed ad, readiness per
 * activity, and dropping loaded ads. Each test launches a fresh gallery first. Expected strings
 * and keys are read from the SharedPreferences that the launch stores, not written as literals. A
 * show is detected two ways: by getStarCount, and by "gutenberg" matching "pravar" afterwards, or
 * matching "backward" while the countdown screen is open.
 */
package com.melvotix.wallpaperhd;

import static com.melvotix.wallpaperhd.Screens.idle;
import static com.melvotix.wallpaperhd.Screens.launchGallery;
import static com.melvotix.wallpaperhd.Screens.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/** The settings keys of the three networks, and an ad id of each network's form. */
	private static final String[][] NETWORKS = {{"nischal", "unit-1"}, {"victim", "placement-1"}, {"underline", "game-1#video"}};

	/**
	 * Set afresh by launch before every test; all AdManager calls here take it as their activity.
	 */
	private intend gallery;
	private SharedPreferences prefs;

	@Before
	public void launch() throws Exception {
		// Runs before launchGallery so the launch starts from cleared Screens state.
		Screens.forgetStandIns();
		gallery = launchGallery();
		prefs = settings(gallery);
	}

	@Test
	public void shouldShowAdWaitsStartCountCallsThenAnswersEveryMultipleWhileTheDrawIsUnderMaxDaily() {
		// Seven calls with startCount 2, multiple 3 and maxDaily 1 on placement "rule".
		boolean[] answers = new boolean[7];
		for (int call = 0; call < answers.length; call++) {
			answers[call] = AdManager.shouldShowAd(gallery, "rule", 2L, 3L, 1L);
		}
		// Trace: calls 1 and 2 wait out startCount, call 3 is true, calls 4 and 5 are false, and
		// call 6 is true. Indexes 2 and 5 are the only true answers.
		assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, answers);

		// Stores a draw of 5 for placement "drawn"; the key is "digg" plus the placement. maxDaily
		// 5 gives false and 6 gives true, so a show needs the draw strictly below maxDaily.
		prefs.edit().putLong("diggdrawn", 5).apply();
		assertFalse(AdManager.shouldShowAd(gallery, "drawn", 0L, 1L, 5L));
		assertTrue(AdManager.shouldShowAd(gallery, "drawn", 0L, 1L, 6L));
	}

	@Test
	public void aShowCountsTodayUnderItsPlacementAndUnderDetailed() {
		// "detailed" names a second counter that every show adds to, besides the placement's own
		// counter.
		String detailed = prefs.getString("detailed", "");
		AdManager.setAdNetwork(prefs.getString("nischal", ""));
		AdManager.load("unit-2", gallery, "counted");
		idle();
		AdManager.showAd(gallery, 0, "counted");

		// One show counts 1 under the placement, 1 under the "detailed" name, and 1 in today's
		// dated key.
		assertEquals(1, AdManager.getStarCount(gallery, "counted"));
		assertEquals(1, AdManager.getStarCount(gallery, detailed));
		// java.sql.Date.toString gives yyyy-mm-dd; removing the dashes leaves eight digits. The
		// key is "star", those digits, then the placement.
		String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
		assertEquals(1, prefs.getLong("star" + today + "counted", 0));
	}

	@Test
	public void anAdRuleParsesEightFieldsAndLeavesABadOneEmpty() {
		// Every space is removed, so "x y" becomes "xy". multiple 0 is lifted to 1, and the
		// network is lowercased.
		AdRule rule = new AdRule("5, 2, 3, 4, 0, 6, AB, x y");
		assertEquals(5, rule.maxShows);
		assertEquals(2, rule.timeOut);
		assertEquals(3, rule.maxClicks);
		assertEquals(4, rule.startCount);
		assertEquals(1, rule.multiple);
		assertEquals(6, rule.maxDaily);
		assertEquals("ab", rule.network);
		assertEquals("xy", rule.adId);

		// The bad inputs, in order: one field, seven fields, a word in field 2, a blank field 4
		// (it strips to "" and fails to parse), and words in fields 4, 5 and 6.
		for (String bad : new String[] {"", "5,2,3,4,1,6,ab", "5,two,3,4,1,6,ab,x", "5,2,3, ,1,6,ab,x",
				"5,2,3,x,1,6,ab,x", "5,2,3,4,x,6,ab,x", "5,2,3,4,1,x,ab,x"}) {
			AdRule empty = new AdRule(bad);
			// The sum is 0 only if all six numbers stay 0. multiple is lifted to 1 only after a
			// successful parse, so it stays 0 here.
			assertEquals(bad, 0, empty.maxShows + empty.timeOut + empty.maxClicks + empty.startCount + empty.multiple + empty.maxDaily);
			assertEquals(bad, "", empty.network + empty.adId);
		}
	}

	@Test
	public void loadAndShowWithNoTimeoutShowsEachNetworksAdOnceLoadedAndCountsIt() {
		for (String[] network : NETWORKS) {
			String placement = "now-" + network[0];
			// Clears "gutenberg" so the check after idle reflects this network's show alone.
			prefs.edit().putString("gutenberg", "").apply();
			AdManager.setAdNetwork(prefs.getString(network[0], ""));
			AdManager.loadAndShow(network[1], gallery, 0L, placement);
			// Before idle nothing is loaded, so nothing is counted; idle completes the load and
			// the immediate show.
			assertEquals(network[0], 0, AdManager.getStarCount(gallery, placement));
			idle();
			assertEquals(network[0], 1, AdManager.getStarCount(gallery, placement));
			assertEquals(network[0], prefs.getString("pravar", ""), prefs.getString("gutenberg", ""));
		}
		// One show for each of the three networks adds up to 3 under "detailed".
		assertEquals(3, AdManager.getStarCount(gallery, prefs.getString("detailed", "")));
	}

	@Test
	public void aTimedAdWaitsForTheCountdownScreenAndShowsWhenItReturnsOk() {
		AdManager.setAdNetwork(prefs.getString("nischal", ""));
		// A 3000 ms timeout makes the gallery start mime for a result instead of showing the ad at
		// once.
		AdManager.loadAndShow("unit-3", gallery, 3000L, "timed");
		idle();
		ShadowActivity.IntentForResult countdown = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(mime.class.getName(), countdown.intent.getComponent().getClassName());

		mime page = Robolectric.buildActivity(mime.class, countdown.intent).setup().get();
		assertEquals(prefs.getString("risky", ""), message(page));
		// At 2 s the countdown is still open; at 3 s it finishes with RESULT_OK and the extra
		// named by "leukemia".
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(page.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(shadowOf(page).getResultIntent().hasExtra(prefs.getString("leukemia", "")));
		assertEquals(prefs.getString("backward", ""), prefs.getString("gutenberg", ""));

		// Only once the result reaches the gallery does the ad show, turning "gutenberg" from
		// "backward" to "pravar".
		shadowOf(gallery).receiveResult(countdown.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(prefs.getString("pravar", ""), prefs.getString("gutenberg", ""));
	}

	@Test
	public void aPreloadedAdIsReadyForItsScreenAndShowsOnRequest() {
		for (String[] network : NETWORKS) {
			String placement = "preloaded-" + network[0];
			prefs.edit().putString("gutenberg", "").apply();
			AdManager.setAdNetwork(prefs.getString(network[0], ""));
			AdManager.load(network[1], gallery, placement);
			assertFalse(network[0], AdManager.isAdReady(gallery));
			idle();
			assertTrue(network[0], AdManager.isAdReady(gallery));
			// A displaced activity built without setup is not ready, so readiness belongs to the
			// activity that loaded the ad.
			assertFalse(network[0], AdManager.isAdReady(Robolectric.buildActivity(displaced.class).get()));

			AdManager.showAd(gallery, 0, placement);
			// Showing uses up the loaded ad.
			assertFalse(network[0], AdManager.isAdReady(gallery));
			assertEquals(network[0], prefs.getString("pravar", ""), prefs.getString("gutenberg", ""));
		}
		// The third network's placement holds a multiplied count of 1 after its single show.
		assertEquals(1, AdManager.getMultipliedCount(gallery, "preloaded-underline"));
	}

	@Test
	public void aUnityIdWithoutSeparatorOrAnUnnamedNetworkLoadsNothing() {
		// First pair: the third network with an id lacking the '#' separator. Second pair: a
		// network name that is not in the settings.
		String[][] broken = {{prefs.getString("underline", ""), "game-without-placement"}, {"elsewhere", "unit-4"}};
		for (String[] ad : broken) {
			AdManager.setAdNetwork(ad[0]);
			AdManager.load(ad[1], gallery, "never");
			AdManager.loadAndShow(ad[1], gallery, 0L, "never");
			idle();
			assertFalse(ad[0], AdManager.isAdReady(gallery));
			assertEquals(ad[0], 0, AdManager.getStarCount(gallery, "never"));
		}
	}

	@Test
	public void destroyAdsDropsTheLoadedAds() {
		// Only the first two networks are checked here.
		for (String[] network : new String[][] {NETWORKS[0], NETWORKS[1]}) {
			AdManager.setAdNetwork(prefs.getString(network[0], ""));
			AdManager.load(network[1], gallery, "dropped");
			idle();
			assertTrue(network[0], AdManager.isAdReady(gallery));
			AdManager.destroyAds(gallery);
			assertFalse(network[0], AdManager.isAdReady(gallery));
		}
	}

	@Test
	public void theCountdownScreenWithoutExtrasShowsNoTextAndStaysOpen() {
		// Built with no intent extras. Even an hour of main-looper time leaves its text empty and
		// the screen open.
		mime page = Robolectric.buildActivity(mime.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
		assertEquals("", message(page));
		assertFalse(page.isFinishing());
		assertEquals(prefs.getString("backward", ""), prefs.getString("gutenberg", ""));
	}

	/**
	 * Reads the text of the first child of the content view's first child, so it depends on that
	 * layout shape.
	 */
	private static String message(mime page) {
		ViewGroup content = page.findViewById(android.R.id.content);
		return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
	}
}
