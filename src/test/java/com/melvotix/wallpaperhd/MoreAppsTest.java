/*
 * Tests displaced, a list of eight app rows. Each row's title comes from TITLE_KEYS and its label
 * from "poole". Each icon opens "cosmetic" plus its APP_KEYS setting on the web, or "tackles" plus
 * that setting in the "poisoning" store package when that link resolves. The five arrays are
 * parallel: index i of each belongs to row i. open launches the gallery first so the settings
 * exist, then builds displaced on its own.
 */
package com.melvotix.wallpaperhd;

import static com.melvotix.wallpaperhd.Screens.launchGallery;
import static com.melvotix.wallpaperhd.Screens.settings;
import static com.melvotix.wallpaperhd.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	private static final int[] TITLES = {R.id.skates, R.id.excited, R.id.dull, R.id.denmark, R.id.kalyan, R.id.ingram, R.id.helm, R.id.panda};
	private static final String[] TITLE_KEYS = {"trimmed", "iranian", "romanian", "feng", "parameshwar", "utah", "logging", "bart"};
	private static final int[] LABELS = {R.id.piper, R.id.exercises, R.id.dhinakar, R.id.jakarious, R.id.hatchback, R.id.attracts, R.id.durban, R.id.crossroads};
	private static final int[] ICONS = {R.id.sweets, R.id.addresses, R.id.time, R.id.mailto, R.id.huda, R.id.analyze, R.id.pockets, R.id.merlin};
	private static final String[] APP_KEYS = {"rely", "grim", "engineers", "vajra", "subscriber", "linens", "identify", "flap"};

	@Test
	public void itShowsEightRowsWithTheirTitlesAndOneLabel() {
		displaced more = open();
		SharedPreferences prefs = settings(more);
		assertEquals(prefs.getString("shipping", ""), text(more, R.id.same));
		for (int row = 0; row < 8; row++) {
			assertEquals(prefs.getString(TITLE_KEYS[row], ""), text(more, TITLES[row]));
			assertEquals(prefs.getString("poole", ""), text(more, LABELS[row]));
		}
	}

	@Test
	public void eachIconOpensItsOwnRowsAppPageInTheStoreAppOrOnTheWeb() {
		displaced more = open();
		SharedPreferences prefs = settings(more);
		for (int row = 0; row < 8; row++) {
			more.findViewById(ICONS[row]).performClick();
			Intent page = shadowOf(more).getNextStartedActivity();
			// No store resolver is registered yet, so every icon opens the web link.
			assertEquals(Uri.parse(prefs.getString("cosmetic", "") + prefs.getString(APP_KEYS[row], "")), page.getData());
		}

		String store = prefs.getString("poisoning", "");
		// Only the second row's store link is made to resolve, and only its icon is clicked again.
		Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("tackles", "") + prefs.getString("grim", "")));
		shadowOf(more.getPackageManager()).addResolveInfoForIntent(storePage, Screens.installedApp(store));
		more.findViewById(R.id.addresses).performClick();
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(storePage.getData(), page.getData());
		assertEquals(store, page.getComponent().getPackageName());
	}

	@Test
	public void anIconWhoseLinkNoAppOpensLeavesTheListOpen() {
		displaced more = open();
		// With activity checking on, a link that nothing resolves starts no activity and the list
		// stays open.
		shadowOf(more.getApplication()).checkActivities(true);
		more.findViewById(R.id.sweets).performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
		assertFalse(more.isFinishing());
	}

	@Test
	public void theShareItemSendsTheAppsLink() {
		displaced more = open();
		SharedPreferences prefs = settings(more);
		// The share menu item sends "cosmetic" plus the package name, with the type from "steam".
		assertTrue(shadowOf(more).clickMenuItem(R.id.action_share));
		Intent share = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(prefs.getString("steam", ""), share.getType());
		assertEquals(prefs.getString("cosmetic", "") + more.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void closeAndTheTitleFinishIt() {
		displaced more = open();
		// Both the close button and the title finish the screen.
		more.findViewById(R.id.talked).performClick();
		assertTrue(more.isFinishing());

		more = open();
		more.findViewById(R.id.same).performClick();
		assertTrue(more.isFinishing());
	}

	/** The gallery stores the config that this screen reads, as it does before the done screen opens this one. */
	private static displaced open() {
		launchGallery();
		return Robolectric.buildActivity(displaced.class).setup().get();
	}
}
