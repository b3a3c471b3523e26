/*
 * Builds a screen of eight link entries whose labels and link suffixes come from the "accept"
 * preferences, then may start an ad. onCreate caches six preference strings in fields, copies one
 * of them to "gutenberg", wires each icon to openStore with its own link key, and parses the
 * "doyle" JSON into RemoteConfig to build an AdRule. openStore and the share menu item build their
 * URIs by prefixing the cached fields, so both rely on onCreate having run first. Every activity
 * result is passed on to AdManager.
 */
package com.melvotix.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen listing eight entries read from the "accept" preferences. Each icon opens its own stored
 * link through openStore.
 */
public class displaced extends Activity {


	SharedPreferences prefs;


	/**
	 * Fallback for every preference read here, so a missing key yields an empty string rather than
	 * null.
	 */
	String defaultValue="";
	String moreAppsMarker;
	/**
	 * Key under which AdManager counts and shows ads for this screen; every AdManager call below
	 * receives it.
	 */
	String showKey;
	/**
	 * Prepended to each link for the first, package-targeted attempt in openStore.
	 */
	String storeAppUriPrefix;
	/**
	 * Prepended to the link for the fallback attempt in openStore and to the package name in the
	 * share text.
	 */
	String webStoreUriPrefix;
	/**
	 * Package whose viewing activity openStore prefers over any other handler.
	 */
	String storePackage;
	/**
	 * MIME type set on the share intent.
	 */
	String shareType;

	/**
	 * Has the View-argument signature that a layout onClick attribute needs, and closes the screen
	 * like the close button.
	 */
	public void exits(View v)
	{
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.induced);

		Button close = findViewById(R.id.talked);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prefs = getSharedPreferences("accept", Context.MODE_PRIVATE);

		moreAppsMarker = prefs.getString("reign", defaultValue);
		showKey = prefs.getString("pics", defaultValue);
		storeAppUriPrefix =  prefs.getString("tackles", defaultValue);
		webStoreUriPrefix = prefs.getString("cosmetic", defaultValue);
		storePackage = prefs.getString("poisoning", defaultValue);
		shareType = prefs.getString("steam", defaultValue);

		// apply queues the write without blocking the UI thread.
		SharedPreferences.Editor editor = getSharedPreferences("accept", Context.MODE_PRIVATE).edit();
		editor.putString("gutenberg", moreAppsMarker);
		editor.apply();

		((TextView)findViewById(R.id.same)).setText(prefs.getString("shipping", defaultValue));
		((TextView)findViewById(R.id.skates)).setText(prefs.getString("trimmed", defaultValue));
		// Each of the eight entries follows this pattern: a title key of its own, the shared
		// "poole" caption, and an icon whose link key differs.
		ImageView icon1 = findViewById(R.id.sweets);
		((TextView)findViewById(R.id.piper)).setText(prefs.getString("poole", defaultValue));
		icon1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The link is read at click time, so a value written to "rely" after creation is
				// still picked up.
				openStore(displaced.this, prefs.getString("rely", defaultValue));
			}
		});

		((TextView)findViewById(R.id.excited)).setText(prefs.getString("iranian", defaultValue));
		ImageView icon2 = findViewById(R.id.addresses);
		((TextView)findViewById(R.id.exercises)).setText(prefs.getString("poole", defaultValue));
		icon2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("grim", defaultValue));
			}
		});

		((TextView)findViewById(R.id.dull)).setText(prefs.getString("romanian", defaultValue));
		ImageView icon3 = findViewById(R.id.time);
		((TextView)findViewById(R.id.dhinakar)).setText(prefs.getString("poole", defaultValue));
		icon3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("engineers", defaultValue));
			}
		});

		((TextView)findViewById(R.id.denmark)).setText(prefs.getString("feng", defaultValue));
		ImageView icon4 = findViewById(R.id.mailto);
		((TextView)findViewById(R.id.jakarious)).setText(prefs.getString("poole", defaultValue));
		icon4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("vajra", defaultValue));
			}
		});

		((TextView)findViewById(R.id.kalyan)).setText(prefs.getString("parameshwar", defaultValue));
		ImageView icon5 = findViewById(R.id.huda);
		((TextView)findViewById(R.id.hatchback)).setText(prefs.getString("poole", defaultValue));
		icon5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("subscriber", defaultValue));
			}
		});

		((TextView)findViewById(R.id.ingram)).setText(prefs.getString("utah", defaultValue));
		ImageView icon6 = findViewById(R.id.analyze);
		((TextView)findViewById(R.id.attracts)).setText(prefs.getString("poole", defaultValue));
		icon6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("linens", defaultValue));
			}
		});


		((TextView)findViewById(R.id.helm)).setText(prefs.getString("logging", defaultValue));
		ImageView icon7 = findViewById(R.id.pockets);
		((TextView)findViewById(R.id.durban)).setText(prefs.getString("poole", defaultValue));
		icon7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("identify", defaultValue));
			}
		});

		((TextView)findViewById(R.id.panda)).setText(prefs.getString("bart", defaultValue));
		ImageView icon8 = findViewById(R.id.merlin);
		((TextView)findViewById(R.id.crossroads)).setText(prefs.getString("poole", defaultValue));
		icon8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStore(displaced.this, prefs.getString("flap", defaultValue));
			}
		});


		RelativeLayout layout = findViewById(R.id.mainLL);
		layout.setBackgroundColor(Color.BLACK);

		Gson gson = new Gson();
		// Fields absent from the JSON keep Java defaults, 0 for the longs and null for the
		// strings.
		RemoteConfig config = gson.fromJson(prefs.getString("doyle", defaultValue), RemoteConfig.class);

		// AdRule calls split on its argument, so closeouts41 must not be null when passed on.
		if(config.closeouts41==null)
		{
			config.closeouts41="";
		}

		// AdManager.init runs on every creation, before and regardless of the checks below.
		AdManager.init(displaced.this);

		// The rule's fields supply every limit and ad setting passed to AdManager below.
		AdRule rule = new AdRule(config.closeouts41);

		// All four checks must pass in this order: two values from AdManager for showKey below limits
		// parsed from closeouts41, "telstra" below 1, and "wished" set. With the all-zero fallback
		// in AdRule, the first check passes only if getStarCount returns below 0.
		if (AdManager.getStarCount(this, showKey)<rule.maxShows) {
			if (AdManager.getMultipliedCount(this, showKey) < rule.maxClicks) {
				if (prefs.getLong("telstra", 0) < 1) {
					if(prefs.getBoolean("wished",false))
					{
						// setAdNetwork is called just before loadAndShow, and only when
						// shouldShowAd agrees for the current counts.
						if (AdManager.shouldShowAd(this, showKey, rule.startCount, rule.multiple, rule.maxDaily)) {
							AdManager.setAdNetwork(rule.network);
							AdManager.loadAndShow(rule.adId, this, rule.timeOut, showKey);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.curriculum, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shares webStoreUriPrefix followed by this app's package name; with an empty prefix the
		// text is just the package name.
		if(item.getItemId()==R.id.action_share)
		{
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, webStoreUriPrefix+getPackageName());
			i.setType(shareType);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only delegates to super; nothing is saved or restored here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Only delegates to super; the ad checks run in onCreate, not on each resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	// Opens the link in the target package's app if installed, otherwise with any viewer.
	public void openStore(Context context, String link) {

		// The URI is a plain concatenation with no separator added, so the stored prefix must end
		// exactly where the link begins.
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(storeAppUriPrefix + link));

		PackageManager pm = context.getPackageManager();
		// Passing 0 applies no extra match flags, so every activity that can view this URI is
		// listed.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		boolean found = false;

		// Only the first resolving activity from storePackage is used. The flags and explicit
		// component are set only on that path.
		for (ResolveInfo resInfo : resInfos) {
			if (resInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
				ActivityInfo activity = resInfo.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(name);
				context.startActivity(intent);
				found = true;
				break;
			}
		}

		if (!found) {
			// If no installed app handles this URI either, nothing opens and the list stays.
			try {
				// This attempt uses webStoreUriPrefix and no explicit component, so the system
				// picks a handler or lets the user choose.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webStoreUriPrefix+link)));
			} catch (ActivityNotFoundException e) {
			}
		}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
// Every activity result is handed unchanged to AdManager.handleResult.
AdManager.handleResult(requestCode, resultCode, data);
}

}
