/*
 * Checks the gallery's set, save and share buttons through Robolectric shadows. Set makes the
 * selected image the system wallpaper, returns RESULT_OK and opens spiral. Save and share first
 * ask for write storage; grantAskedStorage grants it and calls the permission callback. Save then
 * writes to Downloads, records a MediaStore insert and names the file on the done screen. Share
 * writes a PNG under the cache dir and sends it through the app's FileProvider in a chooser.
 * Images are compared by the top-left pixel against Screens.wallpaperColour for the same gallery
 * position.
 */
package com.melvotix.wallpaperhd;

import static com.melvotix.wallpaperhd.Screens.idle;
import static com.melvotix.wallpaperhd.Screens.launchGallery;
import static com.melvotix.wallpaperhd.Screens.openNext;
import static com.melvotix.wallpaperhd.Screens.settings;
import static com.melvotix.wallpaperhd.Screens.text;
import static com.melvotix.wallpaperhd.Screens.wallpaperColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActionsTest {

	/** Robolectric's FakeMediaProvider keeps Android 10's rules, which this legacy insert predates: inserts are only recorded. */
	@Before
	public void recordMediaStoreInserts() {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
	}

	@Test
	public void setMakesTheSelectedImageTheWallpaperAndOpensTheDoneScreen() {
		intend gallery = launchGallery();
		select(gallery, 1);
		// Position 1 is selected first, so its colour must be the wallpaper's colour.
		gallery.findViewById(R.id.triple).performClick();

		int wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
		assertEquals(wallpaperColour(gallery, 1), wallpaper);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		spiral done = openNext(gallery, spiral.class);
		assertEquals(settings(gallery).getString("gaelic", ""), text(done, R.id.jay));
	}

	@Test
	public void saveAsksForStorageAndOnGrantSavesTheSelectedImage() {
		intend gallery = launchGallery();
		select(gallery, 2);
		gallery.findViewById(R.id.ladies).performClick();
		// Without the permission, the first click only starts the permission request.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

		grantAskedStorage(gallery);
		assertSavedAndShown(gallery, 2);
	}

	@Test
	public void saveWithStorageGrantedSavesAtOnce() {
		// Granted before launch, so the click saves at once with no request; with nothing
		// selected, position 0 is saved.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		intend gallery = launchGallery();
		gallery.findViewById(R.id.ladies).performClick();
		assertSavedAndShown(gallery, 0);
	}

	@Test
	public void savingTheSameImageAgainReplacesTheFile() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		intend gallery = launchGallery();
		gallery.findViewById(R.id.ladies).performClick();
		// A second save of the same position uses the same name, and the file keeps its length.
		File saved = savedFile(gallery, 0);
		long size = saved.length();
		gallery.findViewById(R.id.ladies).performClick();
		assertEquals(size, saved.length());
	}

	@Test
	public void shareAsksForStorageAndOnGrantSendsTheSelectedImageThroughTheFileProvider() throws Exception {
		intend gallery = launchGallery();
		select(gallery, 1);
		gallery.findViewById(R.id.ceiling).performClick();
		grantAskedStorage(gallery);

		SharedPreferences prefs = settings(gallery);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(prefs.getString("bronze", ""), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The content URI's authority is the package name, and the same URI is both the stream
		// extra and the data.
		assertTrue(image.toString().startsWith("content://com.melvotix.wallpaperhd/"));
		assertEquals(image, send.getData());
		assertEquals("image/png", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The shared file is the cache dir, then the "prakashparkash" folder, then the URI's last
		// path segment.
		File cached = new File(new File(gallery.getCacheDir(), prefs.getString("prakashparkash", "")), image.getLastPathSegment());
		assertEquals(wallpaperColour(gallery, 1), BitmapFactory.decodeFile(cached.getPath()).getPixel(0, 0));
	}

	private static void select(intend gallery, int position) {
		((Gallery) gallery.findViewById(R.id.punk)).setSelection(position);
		idle();
	}

	/**
	 * Checks that the last request included write storage, grants every requested permission, then
	 * delivers the result so the pending save or share runs.
	 */
	private static void grantAskedStorage(intend gallery) {
		ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		// Granting on the application shadow means permission checks made after the callback see
		// the permissions as granted.
		shadowOf(gallery.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
	}

	/** The image is in Downloads under the name built from the settings, in MediaStore, and named on the done screen. */
	private static void assertSavedAndShown(intend gallery, int position) {
		SharedPreferences prefs = settings(gallery);
		File saved = savedFile(gallery, position);
		assertEquals(wallpaperColour(gallery, position), BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0));

		// The first recorded insert must describe the saved file.
		ContentValues row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertEquals("image/*", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertTrue(row.containsKey(MediaStore.Images.Media.DATE_ADDED));

		spiral done = openNext(gallery, spiral.class);
		// The done screen names the file as "mohul" plus the file name.
		assertEquals(prefs.getString("mohul", "") + saved.getName(), text(done, R.id.jay));
	}

	/** Where Downloads holds the image of this gallery position, named from the settings. */
	private static File savedFile(intend gallery, int position) {
		SharedPreferences prefs = settings(gallery);
		// Name is "afternoon", then "espanol", then the tuners entry at this position, then
		// "guaranteed", then "radisson".
		String name = prefs.getString("afternoon", "") + prefs.getString("espanol", "")
				+ gallery.getResources().getStringArray(R.array.tuners)[position]
				+ prefs.getString("guaranteed", "") + prefs.getString("radisson", "");
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
	}
}
