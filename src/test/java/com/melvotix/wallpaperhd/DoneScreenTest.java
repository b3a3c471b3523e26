/*
 * Drives spiral, the screen that afterSet opens by clicking the gallery's set button (R.id.triple)
 * and taking the next started activity. Each afterSet call is one more wallpaper set. Tests that
 * call it several times on one gallery depend on counts that the app keeps in SharedPreferences
 * between calls, such as "telstra" for rate clicks and "nishith". The tests cover the screen's
 * texts, where the rate button leads, the two buttons that close it, and how the prompt changes
 * once enough wallpapers have been set.
 */
package com.melvotix.wallpaperhd;

import static com.melvotix.wallpaperhd.Screens.launchGallery;
import static com.melvotix.wallpaperhd.Screens.openNext;
import static com.melvotix.wallpaperhd.Screens.settings;
import static com.melvotix.wallpaperhd.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoneScreenTest {

	@Test
	public void afterSetItShowsItsTextsAndTheRatingPrompt() {
		intend gallery = launchGallery();
		spiral done = afterSet(gallery);
		SharedPreferences prefs = settings(done);

		assertEquals(prefs.getString("tamila", ""), text(done, R.id.certify));
		assertEquals(prefs.getString("gaelic", ""), text(done, R.id.jay));
		assertEquals(prefs.getString("kids", ""), text(done, R.id.kundan));
		assertEquals(prefs.getString("recurrent", ""), text(done, R.id.portals));
		assertEquals(prefs.getString("anglican", ""), text(done, R.id.misleading));
		assertEquals(View.VISIBLE, done.findViewById(R.id.service).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.misleading).getVisibility());
	}

	@Test
	public void rateOpensTheStoreAppWhenItResolvesTheLinkAndCountsIt() {
		intend gallery = launchGallery();
		SharedPreferences prefs = settings(gallery);
		// The store link is "tackles" plus the package name; the web link used without a resolver
		// is "cosmetic" plus the package name.
		Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("tackles", "") + gallery.getPackageName()));
		// Makes the store link resolve to the "poisoning" package. Without this, the rate click
		// opens the web link with no component.
		shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(storePage, Screens.installedApp(prefs.getString("poisoning", "")));
		spiral done = afterSet(gallery);

		done.findViewById(R.id.portals).performClick();
		Intent opened = shadowOf(done).getNextStartedActivity();
		assertEquals(storePage.getData(), opened.getData());
		assertEquals(prefs.getString("poisoning", ""), opened.getComponent().getPackageName());
		// "telstra" counts rate clicks; one click stores 1.
		assertEquals(1, prefs.getLong("telstra", 0));
	}

	@Test
	public void rateOpensTheWebLinkWithoutTheStoreAppAndCountsIt() {
		spiral done = afterSet(launchGallery());
		SharedPreferences prefs = settings(done);

		done.findViewById(R.id.portals).performClick();
		Intent opened = shadowOf(done).getNextStartedActivity();
		assertEquals(Uri.parse(prefs.getString("cosmetic", "") + done.getPackageName()), opened.getData());
		assertNull(opened.getComponent());
		assertEquals(1, prefs.getLong("telstra", 0));
	}

	@Test
	public void onceRatedItOpensMoreAppsOnAnOddCountAndTheFollowPageOnAnEvenOne() {
		intend gallery = launchGallery();
		SharedPreferences prefs = settings(gallery);
		spiral first = afterSet(gallery);
		// The first click rates; its store or web intent is taken and discarded.
		first.findViewById(R.id.portals).performClick();
		shadowOf(first).getNextStartedActivity();
		// A second rate click on the same screen opens displaced.
		first.findViewById(R.id.portals).performClick();
		assertEquals(displaced.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		spiral second = afterSet(gallery);
		// The rate click on the next done screen opens the follow page instead: "land" plus
		// "soleil", with the flags parsed from "kobe".
		second.findViewById(R.id.portals).performClick();
		Intent follow = shadowOf(second).getNextStartedActivity();
		assertEquals(Uri.parse(prefs.getString("land", "") + prefs.getString("soleil", "")), follow.getData());
		assertEquals(Integer.parseInt(prefs.getString("kobe", "")), follow.getFlags());
		assertEquals(prefs.getString("blocking", ""), prefs.getString("gutenberg", ""));
	}

	@Test
	public void notNowAndCloseFinishIt() {
		intend gallery = launchGallery();
		spiral done = afterSet(gallery);
		done.findViewById(R.id.misleading).performClick();
		assertTrue(done.isFinishing());

		done = afterSet(gallery);
		done.findViewById(R.id.nanda).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void pastRudeWallpapersTheRatingPromptKeepsOnlyTheCentredRateButton() {
		intend gallery = launchGallery();
		// "prosecutor" holds the rude threshold. The loop sets rude+1 wallpapers; with rude 3,
		// that is four sets.
		long rude = Long.parseLong(settings(gallery).getString("prosecutor", ""));
		spiral done = null;
		for (long set = 0; set <= rude; set++) {
			// Before every set except the first, the not-now button is still visible.
			assertTrue(done == null || done.findViewById(R.id.misleading).getVisibility() == View.VISIBLE);
			done = afterSet(gallery);
		}
		assertEquals(View.GONE, done.findViewById(R.id.misleading).getVisibility());
		// After the last set, the rate button is centred and no longer aligned to the right, and
		// "nishith" is 1.
		int[] rules = ((RelativeLayout.LayoutParams) done.findViewById(R.id.portals).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(1, settings(done).getLong("nishith", 0));
	}

	/**
	 * One wallpaper set from the gallery's current selection; returns the spiral screen it opens.
	 */
	private static spiral afterSet(intend gallery) {
		gallery.findViewById(R.id.triple).performClick();
		return openNext(gallery, spiral.class);
	}

}
