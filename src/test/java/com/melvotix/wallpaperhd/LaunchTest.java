/*
 * Checks what launch does: the settings it stores, the gallery strip and preview, and the remote
 * config round trip through Firebase Realtime Database run under Robolectric. The node's path is
 * "predator" plus "dixie", and read fetches it once by idling. On launch, an empty node is seeded
 * with defaults and a version of "naasih". A node whose version differs is fetched, its version
 * stored under "sameer" and its config under "doyle". Offline, the stored "doyle" config is
 * applied and the node is never written. Rules put into closeouts fields use AdRule's comma form.
 */
package com.melvotix.wallpaperhd;

import static com.melvotix.wallpaperhd.Screens.idle;
import static com.melvotix.wallpaperhd.Screens.launchGallery;
import static com.melvotix.wallpaperhd.Screens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Every setting that the code reads and does not write itself. */
	private static final String[] SETTINGS = ("premium naasih kissing please pragmatic kobe during vajrapani cops prosecutor"
			+ " provost sanjivan cumming repair stunning soleil issuing mahabala predator dixie victim nischal underline inns"
			+ " isabel mormon detailed cinnamon applying fostering second depletion shouted pics corrupted hide vested oaks"
			+ " backward pravar reign blocking planets leukemia vaikunth dartmouth guaranteed pugalendhi prakashparkash self"
			+ " afternoon espanol radisson kudoz samyak collateral bronze tackles cosmetic poisoning steam land tickboxes coco"
			+ " recurrent anglican kids chinmay tamila gaelic mohul shipping trimmed iranian romanian feng parameshwar utah"
			+ " logging bart poole rely grim engineers vajra subscriber linens identify flap").split(" ");

	@Before
	public void emptyStandIns() throws Exception {
		Screens.forgetStandIns();
	}

	@Test
	public void launchStoresTheSettingsAndOpensTheGalleryOnTheFirstWallpaper() throws Exception {
		intend gallery = launchGallery();

		SharedPreferences prefs = settings(gallery);
		for (String key : SETTINGS) {
			// Fails with the key's name on the first setting that is missing or empty.
			assertFalse(key, prefs.getString(key, "").isEmpty());
		}
		Gallery strip = gallery.findViewById(R.id.punk);
		assertEquals(gallery.getResources().getStringArray(R.array.tuners).length, strip.getAdapter().getCount());
		ImageView preview = gallery.findViewById(R.id.appearing);
		// The preview is decoded on a background thread.
		for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(Screens.wallpaperColour(gallery, strip.getSelectedItemPosition()),
				((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void anEmptyNodeIsSeededWithTheDefaultsAndTheStoredConfigApplied() {
		SharedPreferences prefs = settings(launchGallery());
		VersionedConfig seeded = read(node(prefs));
		// The seeded version and fields equal the matching default settings.
		assertEquals(Long.parseLong(prefs.getString("naasih", "")), seeded.hyderabad);
		assertEquals(Long.parseLong(prefs.getString("during", "")), seeded.terry.bowls);
		assertEquals(Long.parseLong(prefs.getString("vajrapani", "")), seeded.terry.meghdutt);
		assertEquals(Long.parseLong(prefs.getString("cops", "")), seeded.terry.valencia);
		assertEquals(Long.parseLong(prefs.getString("prosecutor", "")), seeded.terry.rude);
		assertEquals(prefs.getString("provost", ""), seeded.terry.nabhoj);
		assertEquals(prefs.getString("cumming", ""), seeded.terry.stevie);
		assertEquals(prefs.getString("soleil", ""), seeded.terry.antigen);
		assertEquals(prefs.getString("issuing", ""), seeded.terry.ravishu);
		// "rodgers" is false under the default config.
		assertFalse(prefs.getBoolean("rodgers", true));

		// The stored config, here one in debug mode, is what is applied; the node gets the defaults.
		RemoteConfig stored = seeded.terry;
		stored.ravishu = prefs.getString("mahabala", "");
		prefs.edit().putString("doyle", new Gson().toJson(stored)).apply();
		// Empties the node so the next launch seeds it again.
		node(prefs).setValue(null);
		prefs = settings(launchGallery());
		// The node still gets "issuing" while the launch applies the stored "mahabala" value,
		// setting "rodgers".
		assertEquals(prefs.getString("issuing", ""), read(node(prefs)).terry.ravishu);
		assertTrue(prefs.getBoolean("rodgers", false));
	}

	@Test
	public void aNodeOfAnotherVersionIsFetchedStoredAndApplied() {
		SharedPreferences prefs = settings(launchGallery());
		VersionedConfig remote = read(node(prefs));
		// A different version makes the next launch fetch the node instead of seeding it.
		remote.hyderabad += 1;
		remote.terry.closeouts21 = rule(prefs, "nischal", "unit-21");
		node(prefs).setValue(remote);

		intend gallery = launchGallery();
		assertEquals(remote.hyderabad, prefs.getLong("sameer", 0));
		assertEquals(remote.terry.closeouts21, new Gson().fromJson(prefs.getString("doyle", ""), RemoteConfig.class).closeouts21);
		// The closeouts21 rule lets an ad show at launch under the placement named by "fostering".
		assertEquals(1, AdManager.getStarCount(gallery, prefs.getString("fostering", "")));
	}

	@Test
	public void browsingTheGalleryShowsThePreloadedAdPastMeghduttPlusFiveCells() {
		SharedPreferences prefs = settings(launchGallery());
		VersionedConfig remote = read(node(prefs));
		remote.hyderabad += 1;
		// meghdutt 0 puts the ad on browsing; the loop makes up to six selections, wrapping with i
		// % count, and stops once counted.
		remote.terry.meghdutt = 0;
		remote.terry.closeouts22 = rule(prefs, "victim", "placement-22");
		node(prefs).setValue(remote);

		intend gallery = launchGallery();
		Gallery strip = gallery.findViewById(R.id.punk);
		String browsing = prefs.getString("second", "");
		for (int i = 0; i < 6 && AdManager.getStarCount(gallery, browsing) == 0; i++) {
			strip.setSelection(i % strip.getCount());
			strip.requestLayout();
			idle();
		}
		assertEquals(1, AdManager.getStarCount(gallery, browsing));
		assertEquals(prefs.getString("pravar", ""), prefs.getString("gutenberg", ""));
	}

	@Test
	public void withoutANetworkTheStoredConfigIsAppliedAndTheNodeLeftAlone() throws Exception {
		intend first = launchGallery();
		SharedPreferences prefs = settings(first);
		RemoteConfig stored = new Gson().fromJson(prefs.getString("doyle", ""), RemoteConfig.class);
		stored.closeouts21 = rule(prefs, "nischal", "unit-offline");
		prefs.edit().putString("doyle", new Gson().toJson(stored)).apply();
		// Clears Screens state after the first launch, so the next launch does not reuse it.
		Screens.forgetStandIns();
		// No active network means the launch cannot reach the node.
		shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		intend gallery = launchGallery();
		assertEquals(1, AdManager.getStarCount(gallery, prefs.getString("fostering", "")));
		// read returns null, showing the offline launch wrote nothing to the node.
		assertNull(read(node(prefs)));
	}

	/** A rule that lets an ad of this network show at once: once a day, from the first call, whatever the draw. */
	private static String rule(SharedPreferences prefs, String network, String adId) {
		// With "naasih" 9, this gives "1, 0, 1, 0, 1, 10, " followed by the network's setting and
		// the ad id.
		long aboveEveryDraw = Long.parseLong(prefs.getString("naasih", "")) + 1;
		return "1, 0, 1, 0, 1, " + aboveEveryDraw + ", " + prefs.getString(network, "") + ", " + adId;
	}

	private static DatabaseReference node(SharedPreferences prefs) {
		return FirebaseDatabase.getInstance().getReference(prefs.getString("predator", "") + prefs.getString("dixie", ""));
	}

	private static VersionedConfig read(DatabaseReference node) {
		// A one-slot array lets the anonymous listener store the value; on cancel it stays null.
		final VersionedConfig[] value = new VersionedConfig[1];
		node.addListenerForSingleValueEvent(new ValueEventListener() {
			public void onDataChange(DataSnapshot snapshot) {
				value[0] = snapshot.getValue(VersionedConfig.class);
			}

			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		return value[0];
	}
}
