package com.melvotix.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collection;

/** Opens the app's screens as the app joins them, for the tests. */
final class Screens {

	private Screens() {
	}

	static intend launchGallery() {
		intend gallery = Robolectric.buildActivity(intend.class).setup().get();
		idle();
		return gallery;
	}

	/** Opens the screen that {@code from} started last, which must be an {@code expected}. */
	static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, next).setup().get();
		idle();
		return screen;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences settings(Activity activity) {
		return activity.getSharedPreferences("accept", 0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The colour of the wallpaper at this gallery position, as its resource holds it. */
	static int wallpaperColour(Activity activity, int position) {
		String name = activity.getResources().getStringArray(R.array.tuners)[position];
		int id = activity.getResources().getIdentifier(name, settings(activity).getString("vaikunth", ""), activity.getPackageName());
		return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
	}

	/** What the package manager answers for an app of this package that can open a link. */
	static ResolveInfo installedApp(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = packageName + ".Details";
		info.activityInfo.packageName = packageName;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	/** The database and Unity stand-ins live as long as the process: each test starts them empty. */
	static void forgetStandIns() throws Exception {
		Field database = FirebaseDatabase.class.getDeclaredField("instance");
		database.setAccessible(true);
		database.set(null, null);
		for (String name : new String[] {"listeners", "asked", "ready"}) {
			Field field = UnityAds.class.getDeclaredField(name);
			field.setAccessible(true);
			((Collection<?>) field.get(null)).clear();
		}
	}
}
