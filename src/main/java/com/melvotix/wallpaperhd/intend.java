/*
 * Shows a gallery of wallpaper thumbnails above a large preview, and lets the user set, save or
 * share the selected image. At start it copies key/value text from a raw resource into the
 * "accept" preferences, then reads those values into fields used as preference keys, file-name
 * parts and MediaStore column names. It compares a stored config version with a version read from
 * Firebase, replacing the stored JSON under "doyle" when needed, and applyConfig,
 * showInterstitial, onResume and the adapter read that JSON to decide AdManager calls. Thumbnails
 * come from drawableIds and full images from wallpaperIds, both looked up by the gallery position;
 * full images are decoded off the main thread by ImageLoadTask.
 */
package com.melvotix.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is both the gallery's selection listener and the click listener for the three
 * buttons, so one instance handles all user input.
 */
public class intend extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private Gallery gallery;
	private ImageView preview;
	/**
	 * drawableIds holds the gallery thumbnails and wallpaperIds the full images; both are indexed
	 * by the same gallery position.
	 */
	private ArrayList<Integer> drawableIds,wallpaperIds;
	private Bitmap currentBitmap;
	private ImageLoadTask loadTask;
	/**
	 * Nothing in this class sets loadingDisabled, so it keeps its default of false and each
	 * selection starts a new load.
	 */
	boolean loadingDisabled;
	VersionedConfig localNode;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String empty;
	RemoteConfig config,defaultConfig;
	/**
	 * Counts adapter getView calls since the last interstitial; the adapter resets it when an ad
	 * is shown.
	 */
	int scrollCount=0;
	VersionedConfig fetchedNode;
	 FirebaseDatabase database;
	String numberFallback,spareShowKey,showKey,preloadKey,doneShowKey,
			debugMode,pathSeparator,fileBase,pathPrefix,suffix,
	infix,joiner,extension,
	selectedResName,mimeColumn,dateColumn,dataColumn,resourceType,chooserTitle,cacheFolder
			,defaultMode,galleryMarker,moreAppsShowKey,moreAppsPreloadKey,donePreloadKey,sparePreloadKey;
	Long localVersion,remoteVersion;
	/**
	 * threshold is the baseline config version, and resumeCount counts onResume calls since
	 * onCreate; interstitialCount counts interstitials shown by the adapter.
	 */
	long threshold,flock,resumeCount,interstitialCount, randomThreshold;
	/**
	 * Records which action waits on the storage permission: 1 means save, 2 means share.
	 */
	int pendingAction;
	/**
	 * requestCode is not assigned in this class, so the permission request goes out with 0.
	 */
	int count,requestCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount=0;
		interstitialCount=0;
		// Every method reads and writes this same "accept" preference file.
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		editor=prefs.edit();
		// This must run before the reads below, because the keys they read are written by
		// loadPrefsFromRaw; without it each read returns empty and the parseLong calls throw
		// NumberFormatException.
		loadPrefsFromRaw();
		empty="";
		numberFallback=prefs.getString("premium",empty);
		spareShowKey=prefs.getString("cinnamon",empty);
		sparePreloadKey=prefs.getString("applying",empty);
		galleryMarker=prefs.getString("hide",empty);
		showKey=prefs.getString("fostering",empty);
		preloadKey=prefs.getString("second",empty);
		doneShowKey=prefs.getString("depletion",empty);
		donePreloadKey=prefs.getString("shouted",empty);
		moreAppsShowKey=prefs.getString("pics",empty);
		moreAppsPreloadKey=prefs.getString("corrupted",empty);
		pathPrefix=prefs.getString("predator",empty);
		debugMode=prefs.getString("mahabala",empty);
		defaultMode=prefs.getString("issuing",empty);
		fileBase=prefs.getString("dartmouth",empty);
		cacheFolder=prefs.getString("prakashparkash",empty);
		infix=prefs.getString("guaranteed",empty);
		joiner=prefs.getString("espanol",empty);
		pathSeparator=prefs.getString("self",empty);
		suffix=prefs.getString("pugalendhi",empty);
		extension=prefs.getString("radisson",empty);
		dataColumn=prefs.getString("kudoz",empty);
		dateColumn=prefs.getString("samyak",empty);
		mimeColumn=prefs.getString("collateral",empty);
		resourceType=prefs.getString("vaikunth",empty);
		chooserTitle=prefs.getString("bronze",empty);
		// When "naasih" is absent, "premium" is parsed instead; if both are empty, parsing throws
		// and onCreate stops.
		threshold=Long.parseLong(prefs.getString("naasih",numberFallback));
		flock=Long.parseLong(prefs.getString("kissing",numberFallback));
		// count holds the same number as threshold, as an int; it bounds nextInt below, so it must
		// be positive or nextInt throws IllegalArgumentException.
		count=Integer.parseInt(prefs.getString("naasih",numberFallback));
		scrollCount=0;
		AdManager.init(this);
		// nextInt(count) gives 0..count-1, so randomThreshold falls in 1..count; with count 10, a
		// draw of 6 gives 7. applyConfig compares it with config.bowls.
		randomThreshold=new Random().nextInt(count)+1;
		editor=prefs.edit();
		// These writes run once per launch: "elumalai" counts launches, "films", "kamalesh" and
		// "nishith" restart at zero, and each "digg" key receives its own random value in
		// 1..count.
		editor.putString("gutenberg",galleryMarker);
		editor.putLong("elumalai",prefs.getLong("elumalai",0) +1);
		editor.putLong("films",0);
		editor.putLong("kamalesh",0);
		editor.putLong("nishith",0);
		editor.putLong("digg"+spareShowKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+sparePreloadKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+showKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+preloadKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+doneShowKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+donePreloadKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+moreAppsShowKey,new Random().nextInt(count)+1);
		editor.putLong("digg"+moreAppsPreloadKey,new Random().nextInt(count)+1);
		// "wished" starts true on each launch and is what most ad checks require; applyConfig can
		// clear it. "rodgers" starts false and gates the error toasts below.
		editor.putBoolean("wished",true);
		editor.putBoolean("rodgers", false);
		editor.putString("risky", prefs.getString("planets",empty));
		editor.apply();
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		// The views are built before any config work, so the gallery shows without waiting for the
		// network.
		setupViews();
		Gson gson=new Gson();
		String configJson = prefs.getString("doyle",empty);
		localNode =new VersionedConfig();
		localVersion = 0L;
		// localVersion stays 0 when there is no stored JSON or the stored version is 0. Defaults are
		// then written and the version taken as threshold. This way "doyle" is always set before
		// applyConfig reads it.
		if(!configJson.equals(empty)) {
			localNode.terry= gson.fromJson(configJson, RemoteConfig.class);
			localVersion=prefs.getLong("sameer",0);
			localNode.hyderabad=localVersion;
		}
		if(localVersion==0){
			saveDefaults();
			localVersion=threshold;
		}

		// With no active connection, the stored config is used only if its version is at least
		// threshold.
		if (isNetworkAvailable()) // internet present

			try {
				if (isPlayServicesAvailable(this)) { // play services present
					// remoteVersion is cleared so that only the value read by the listener below
					// is compared.
					remoteVersion=null;
					database = FirebaseDatabase.getInstance();
					// The version is read alone from the "hyderabad" child; the full node at the
					// parent path is fetched only when the versions differ.
					DatabaseReference ref=database.getReference(pathPrefix + prefs.getString("dixie", empty)).child("hyderabad");
					ValueEventListener eventListener = new ValueEventListener() {
						public void onDataChange(DataSnapshot ds) {
							remoteVersion = ds.getValue(Long.class);
							// A missing remote node is seeded with defaults, and its version is
							// treated as threshold. That matches localVersion only when the local
							// version is also threshold.
							if(remoteVersion==null){
								uploadDefaults();
								remoteVersion=threshold;
							}
							// Long.equals compares values, so a stored version of 12 and a remote
							// version of 12 apply the stored config without another read.
							if (remoteVersion.equals(localVersion)){
								applyConfig();
							}
							else
							{
								// A remote version of 999 is not fetched when the local version is
								// at least threshold; the stored config is applied instead.
								if (remoteVersion==999L && localVersion>=threshold){
									applyConfig();
								}
								else
									fetchRemoteConfig();
							}
						}

						// When the read fails, an error toast appears only if "rodgers" is set,
						// and the stored config is applied only when its version is at least
						// threshold.
						public void onCancelled(DatabaseError databaseError) {
							if (getSharedPreferences("accept",Context.MODE_PRIVATE).getBoolean("rodgers",false)) {
						 	Toast.makeText(intend.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();}
						 	if (localVersion>=threshold){
						 		applyConfig();
							}
						}};
					// A single-value listener reads once and then detaches; its callbacks run
					// later on the main thread, after onCreate has returned.
					ref.addListenerForSingleValueEvent(eventListener);
				} else {// no play services
					// Without Play services, the Firebase read is skipped and the same fallback as
					// the offline case applies.
					if (getSharedPreferences("accept",Context.MODE_PRIVATE).getBoolean("rodgers",false)) {
							Toast.makeText(this, "avkash", Toast.LENGTH_LONG).show();}
						if (localVersion>=threshold){
							applyConfig();
						}

				}
			} catch (Exception e) {
					// Any exception thrown while setting up the Firebase read ends in the same
					// fallback as a failed read.
					if (getSharedPreferences("accept",Context.MODE_PRIVATE).getBoolean("rodgers",false)) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();}
						if (localVersion>=threshold){
							applyConfig();
						}

			}// no internet
		else {
			if (localVersion>=threshold){
				applyConfig();
			}
		}
	}

	/**
	 * The answer arrives in onRequestPermissionsResult, which uses pendingAction to resume the
	 * save or share.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
	}

	/**
	 * Builds the same default config as saveDefaults and writes it, with version threshold, to the
	 * node whose "hyderabad" child onCreate reads. It uses database, so it is only called after
	 * onCreate has assigned it.
	 */
	private void uploadDefaults() {
		defaultConfig = new RemoteConfig();
		// Long.parseLong throws NumberFormatException if the key was not loaded from the raw
		// resource.
		defaultConfig.bowls = Long.parseLong(prefs.getString("during", empty));
		defaultConfig.sanctions = 0;
		defaultConfig.meghdutt = Long.parseLong(prefs.getString("vajrapani", empty));
		defaultConfig.valencia = Long.parseLong(prefs.getString("cops", empty));
		defaultConfig.rude = Long.parseLong(prefs.getString("prosecutor", empty));
		defaultConfig.nabhoj = prefs.getString("provost", empty);
		defaultConfig.stevie = prefs.getString("cumming", empty);
		defaultConfig.antigen = prefs.getString("soleil", empty);
		defaultConfig.ravishu = this.defaultMode;
		defaultConfig.closeouts11 =this.empty;
		defaultConfig.closeouts12 =this.empty;
		defaultConfig.closeouts21 =this.empty;
		defaultConfig.closeouts22 =this.empty;
		defaultConfig.closeouts31 =this.empty;
		defaultConfig.closeouts32 =this.empty;
		defaultConfig.closeouts41 =this.empty;
		defaultConfig.closeouts42 =this.empty;
		VersionedConfig node=new VersionedConfig();
		node.hyderabad=threshold;
		node.terry= defaultConfig;
		DatabaseReference databaseReference=database.getReference(pathPrefix + prefs.getString("dixie", empty));
		databaseReference.setValue(node);
	}

	/**
	 * Writes the default config as JSON under "doyle" and its version threshold under "sameer", so
	 * applyConfig always finds a config to parse.
	 */
	private void saveDefaults() {
		defaultConfig = new RemoteConfig();
		defaultConfig.bowls = Long.parseLong(prefs.getString("during", empty));
		defaultConfig.sanctions = 0;
		defaultConfig.meghdutt = Long.parseLong(prefs.getString("vajrapani", empty));
		defaultConfig.valencia = Long.parseLong(prefs.getString("cops", empty));
		defaultConfig.rude = Long.parseLong(prefs.getString("prosecutor", empty));
		defaultConfig.nabhoj = prefs.getString("provost", empty);
		defaultConfig.stevie = prefs.getString("cumming", empty);
		defaultConfig.antigen = prefs.getString("soleil", empty);
		defaultConfig.ravishu = this.defaultMode;
		defaultConfig.closeouts11 =this.empty;
		defaultConfig.closeouts12 =this.empty;
		defaultConfig.closeouts21 =this.empty;
		defaultConfig.closeouts22 =this.empty;
		defaultConfig.closeouts31 =this.empty;
		defaultConfig.closeouts32 =this.empty;
		defaultConfig.closeouts41 =this.empty;
		defaultConfig.closeouts42 =this.empty;
		Gson gson=new Gson();
		String configJson=gson.toJson(defaultConfig);
		// editor was created in onCreate, so these writes share that editor with the earlier puts.
		editor.putLong("sameer",threshold);
		editor.putString("doyle",configJson);
		editor.apply();
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
	}

	/**
	 * Reads the whole versioned node, stores its config JSON and version locally, then applies it.
	 * A null node leaves the stored values as they are, and a failed read shows only a toast.
	 */
	private void fetchRemoteConfig() {
		DatabaseReference ref=database.getReference(pathPrefix + prefs.getString("dixie", empty));
		ValueEventListener eventListener = new ValueEventListener() {
			public void onDataChange(DataSnapshot ds) {
				fetchedNode =null;
				fetchedNode = ds.getValue(VersionedConfig.class);
				if (fetchedNode !=null){
					// The config is stored first and applyConfig then parses it back from "doyle",
					// so the ad logic always reads the saved copy.
					editor=prefs.edit();
					Gson gson=new Gson();
					String configJson=gson.toJson(fetchedNode.terry);
					editor.putString("doyle",configJson);
					editor.putLong("sameer", fetchedNode.hyderabad);
					editor.apply();
					prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
					applyConfig();
				}
			}

			public void onCancelled(DatabaseError databaseError) {
				Toast.makeText(intend.this,"acquired", Toast.LENGTH_LONG).show();
			}};
		ref.addListenerForSingleValueEvent(eventListener);
	}

	/**
	 * Parses the stored config and makes this launch's ad decisions; this is the point where the
	 * ad calls start.
	 */
	private void applyConfig() {
		Gson gson=new Gson();
		config =gson.fromJson(prefs.getString("doyle",empty), RemoteConfig.class);

		// With randomThreshold 7 and bowls 5, "wished" is cleared, which turns off every ad check
		// that requires it for the rest of this launch.
		if (randomThreshold>config.bowls){
			this.editor.putBoolean("wished", false);
			this.editor.apply();
			prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		}
		// When the config's value matches debugMode, only the "rodgers" flag is set and none of the
		// ad calls below run.
		if (config.ravishu.equals(debugMode)) {
			this.editor.putBoolean("rodgers", true);
			this.editor.apply();
			prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		}else{
			// Null fields become empty text, so AdRule is never given null.
			if (config.closeouts21==null){
				config.closeouts21=empty;
			}
			AdRule rule=new AdRule(config.closeouts21);
			// The show rule comes from closeouts21 and runs only when both AdManager counts are
			// below the rule's caps, "telstra" is below 1, "wished" is true and shouldShowAd
			// agrees for showKey.
			if (AdManager.getStarCount(this, showKey)<rule.maxShows && AdManager.getMultipliedCount(this, showKey)<rule.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)&& AdManager.shouldShowAd(this,showKey, rule.startCount, rule.multiple, rule.maxDaily)) {
				AdManager.setAdNetwork(rule.network);
				AdManager.loadAndShow(rule.adId, this, rule.timeOut, showKey);
			}
			if (config.closeouts22==null){
				config.closeouts22=empty;
			}
			rule=new AdRule(config.closeouts22);
			// The preload rule from closeouts22 only loads an ad; showInterstitial or onResume
			// later shows or reloads it. It skips the shouldShowAd check used by the show rule.
			if (AdManager.getStarCount(this, preloadKey)<rule.maxShows && AdManager.getMultipliedCount(this, preloadKey)<rule.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)) {
					AdManager.setAdNetwork(rule.network);
					AdManager.load(rule.adId, this, preloadKey);
				}
			}
		}

	public boolean hasStoragePermission() {
		// Only the write permission is checked; the requested read permission does not affect this
		// result.
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the bitmap currently shown in the preview
	 */
	static void setCurrentBitmap(intend i, Bitmap b) {
		// ImageLoadTask calls this after setting a new preview, so the next result can recycle the
		// old bitmap.
		i.currentBitmap = b;
	}

	static void setLoadTask(intend i, ImageLoadTask lt) {
		// Passing null marks that no load is pending, so onItemSelected and onDestroy find nothing
		// to cancel.
		i.loadTask = lt;
	}

	/**
	 * Apply an image as the device wallpaper
	 *
	 * @param imageIndex index of the wallpaper to set
	 */
	private void applyWallpaper(int imageIndex) {
		try {
			// imageIndex is the gallery position, which indexes wallpaperIds directly.
			InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(imageIndex));
			setWallpaper(wallpaper);
			wallpaper.close();
			// The result is set and the next screen opens only when setWallpaper returns without
			// an IOException; on failure the error is logged and the activity stays open.
			setResult(RESULT_OK);
			openNext();
		} catch (IOException e) {
			Log.e("foreigners", e.getMessage());
		}
	}
	/**
	 * Rereads the stored config and shows an interstitial for preloadKey only if one is already
	 * loaded; it never starts a load itself.
	 */
	private void showInterstitial() {
		Gson gson=new Gson();
		config =gson.fromJson(prefs.getString("doyle",empty), RemoteConfig.class);
		if (config.closeouts22==null){
			config.closeouts22=empty;
		}
		AdRule rule=new AdRule(config.closeouts22);
		// These are the same checks as the closeouts22 rule in applyConfig, plus shouldShowAd for
		// preloadKey.
		if (AdManager.getStarCount(this, preloadKey)<rule.maxShows && AdManager.getMultipliedCount(this, preloadKey)<rule.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)&& AdManager.shouldShowAd(this,preloadKey, rule.startCount, rule.multiple, rule.maxDaily)) {
			if (AdManager.isAdReady(this)) {
				AdManager.showAd(this, rule.timeOut, preloadKey);
			}
		}
	}

	/**
	 * Populate the array lists with references to the images
	 *
	 * @param r       a reference to the resources
	 * @param pkgName the name of the package in which the images are contained
	 * @param rawRef  the resource reference to the string array with image references
	 */
	private void loadWallpaperIds(Resources r, String pkgName, int rawRef, int drawableRef) {
		// Resolves each name in the two string arrays to a resource id of type resourceType. A
		// name that resolves to 0 is skipped, so list positions then no longer match array
		// positions.
		String[] imageRefs = r.getStringArray(rawRef);
		for (String imageRef : imageRefs) {
			int id = r.getIdentifier(imageRef, resourceType, pkgName);
			if (id != 0) {
				wallpaperIds.add(id);
			}
		}
		String[] drawableRefs = r.getStringArray(drawableRef);
		for (String imageRef : drawableRefs) {
			int id = r.getIdentifier(imageRef, resourceType, pkgName);
			if (id != 0) {
				drawableIds.add(id);
			}
		}

	}

	private void initLists() {
		// 24 is only the starting capacity; the lists grow to fit every resolved name.
		this.drawableIds = new ArrayList<Integer>(24);
		this.wallpaperIds = new ArrayList<Integer>(24);
		Resources res = this.getResources();
		String pkgName = this.getApplication().getPackageName();
		// tuners names the full images and cracked the thumbnails.
		loadWallpaperIds(res, pkgName, R.array.tuners, R.array.cracked);
	}

	/**
	 * Stores "gaelic" under "debris" and counts the visit, then starts spiral. "films" restarts at
	 * zero on each launch, while "arbor" keeps counting across launches.
	 */
	public	void openNext(){
		editor=prefs.edit();
		editor.putString("debris",prefs.getString("gaelic",empty));
		editor.putLong("films",(prefs.getLong("films",0)+1));
		editor.putLong("arbor",(prefs.getLong("arbor",0)+1));
		editor.apply();
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		Intent i=new Intent(this, spiral.class);
		startActivity(i);
	}
	public	void saveAndOpenNext(){
		editor=prefs.edit();
		// The file-name part after "mohul" is built from the same pieces as the saved file's name,
		// so selectedResName must already be set by saveWallpaperToDownloads.
		editor.putString("debris",prefs.getString("mohul",empty)+prefs.getString("afternoon",empty)+joiner+selectedResName+infix+extension);
		editor.putLong("kamalesh",(prefs.getLong("kamalesh",0)+1));
		editor.putLong("monroe",(prefs.getLong("monroe",0)+1));
		editor.apply();
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		Intent i=new Intent(this, spiral.class);
		startActivity(i);
	}

	/**
	 * Callback for when buttons are clicked
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// triple sets the wallpaper, ladies saves it to Downloads and ceiling shares it; each acts
		// on the currently selected gallery position.
		switch (v.getId()) {
			case R.id.triple:
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			case R.id.ladies:

				// From Android M onward, storage access is a runtime permission; on older versions
				// it is granted at install, so the action runs at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						// The next screen opens only when the copy succeeds.
						if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
							saveAndOpenNext();
					} else {
						pendingAction=1;
						requestStoragePermission();
				}
				}else {
					if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
						saveAndOpenNext();
				}
				break;
			case R.id.ceiling:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						shareWallpaper(gallery.getSelectedItemPosition());
					} else {
						pendingAction = 2;
						requestStoragePermission();
					}
				} else {
					shareWallpaper(gallery.getSelectedItemPosition());
				}
				break;
		}
	}

	private void shareWallpaper(int imageIndex) {
		// The raw image is decoded and then written back out as a PNG under the cache directory,
		// so the share goes through a content URI rather than a raw resource.
		InputStream image = getResources().openRawResource(wallpaperIds.get(imageIndex));
		Bitmap bitmap = BitmapFactory.decodeStream(image);
		try {
			image.close();
			File file = new File(getCacheDir(), cacheFolder);
			file.mkdirs();
			// The path is built as text from the folder, so pathSeparator must stand between them for
			// the file to land inside the folder, where newFile below expects it.
			FileOutputStream fOut = new FileOutputStream(file + pathSeparator + fileBase + infix + suffix);
			// PNG is lossless, so Android ignores the quality argument (count here).
			bitmap.compress(Bitmap.CompressFormat.PNG, count, fOut);
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This rebuilds the same File that was just written, from the same folder and name parts.
		File imagePath = new File(getCacheDir(), cacheFolder);
		File newFile = new File(imagePath, fileBase + infix + suffix);
		// The authority must match a FileProvider declared in the manifest, and the file must lie
		// in a path that provider exposes, or getUriForFile throws.
		Uri contentUri = FileProvider.getUriForFile(this, "com.melvotix.wallpaperhd", newFile);
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The receiving app can read the URI only because of this grant flag.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}

	@Override
	protected void onDestroy() {
		// Ads are released first; a running image load is then cancelled, so a late result does
		// not touch the destroyed views.
		AdManager.destroyAds(this);
		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Callback for when items are selected
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Cancelling the previous load means only the latest selection updates the preview.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelLoad();
		}
		if (!loadingDisabled) {
			// The position is passed as params[0] and indexes wallpaperIds in doInBackground.
			loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * This is an inner class, so it reads and updates the activity's scrollCount,
	 * interstitialCount, config and prefs directly.
	 */
	private class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private intend activity;

		ImageAdapter(intend activity) {
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return activity.drawableIds.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			// Each getView call counts as one scroll step, including the calls made while the
			// gallery is first laid out.
			scrollCount += 1;

			config = new Gson().fromJson(prefs.getString("doyle", empty), RemoteConfig.class);
			if (config != null) {
				if (interstitialCount == 0) {
					// The first interstitial needs more calls than later ones: with meghdutt 10,
					// it comes on the 16th call, since 16 - 5 > 10. After that, each ad needs
					// scrollCount above valencia.
					if (scrollCount - 5 > config.meghdutt) {
						activity.showInterstitial();
						scrollCount = 0;
						interstitialCount+=1;
					}
				} else if (scrollCount > config.valencia) {
					activity.showInterstitial();
					scrollCount = 0;
					interstitialCount+=1;
				}
			}
			ImageView iv;
			// A recycled view is reused, so only the image is changed.
			if (convertView == null) {
				iv = (ImageView) this.inflater.inflate(R.layout.scenes, container, false);
			} else {
				iv = (ImageView) convertView;
			}

			int resId = this.activity.drawableIds.get(position);
			iv.setImageResource(resId);
			Drawable d = iv.getDrawable();
			if (d != null) {
				d.setDither(true);
			} else {
				Log.e("etiology", String.format("gagged", resId, position));
			}
			return iv;
		}
	}

	@Override
	protected void onResume() {
		// The first resume, which follows onCreate, does nothing. Every later resume, such as a
		// return from spiral or from an ad, reloads the closeouts22 ad for preloadKey.
		super.onResume();
		prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
		resumeCount+=1;
		if ( (resumeCount > 1) ) {
			boolean fullAdTime = false;
			if (resumeCount == 2) {
				fullAdTime = true;
			}
			if (resumeCount > 2) {
				fullAdTime = true;
			}
			if (fullAdTime) {
				if (config.closeouts22 == null) {
					config.closeouts22 = empty;
				}
				AdRule rule = new AdRule(config.closeouts22);
				// These are the same gates as the preload rule in applyConfig.
				if (AdManager.getStarCount(this, preloadKey) < rule.maxShows && AdManager.getMultipliedCount(this, preloadKey) < rule.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)) {
					if (AdManager.isAdReady(this)) {
						// A ready ad loaded under a different impressionKey is destroyed and a new
						// one loaded for preloadKey; a ready ad already under preloadKey is kept.
						if (!AdManager.impressionKey.equals(preloadKey)) {
							AdManager.destroyAds(this);
							AdManager.setAdNetwork(rule.network);
							AdManager.load(rule.adId, this, preloadKey);
						}
					} else {
						AdManager.setAdNetwork(rule.network);
						AdManager.load(rule.adId, this, preloadKey);
					}
				}
			}
			if (!fullAdTime) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked; that is the write permission, the first one requested.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// granted: run the pending save or share action
			if (pendingAction == 1) {
				if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
					saveAndOpenNext();
			}
			if (pendingAction == 2) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to AdManager, and nothing else in this activity handles them.
		AdManager.handleResult(requestCode, resultCode, data);
	}

	/**
	 * Task to load the full size image
	 */
	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

		/**
		 * The decode options are kept in a field so cancelLoad can stop a decode that is already
		 * running.
		 */
		BitmapFactory.Options decodeOptions;
		intend activity;

		ImageLoadTask(intend activity) {
			super();
			this.activity = activity;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			// Full 32-bit colour is requested for the preview, at four bytes per pixel.
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancelLoad() {
			// requestCancelDecode aborts a decode in progress, and cancel(true) also marks the
			// task cancelled, so onPostExecute drops the result.
			decodeOptions.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// A task cancelled before it starts skips the decode.
			if (isCancelled()) {
				return null;
			}
			try {
				// Do the actual bitmap loading
				return BitmapFactory.decodeResource(activity.getResources(), wallpaperIds.get(params[0]), decodeOptions);
			} catch (OutOfMemoryError e) {
				// out of memory: skip this image
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				// Do nothing
				return;
			}
			// A bitmap that arrives after cancellation is recycled at once, since it will never be
			// shown.
			if (isCancelled() || decodeOptions.mCancel) {
				// load was cancelled
				result.recycle();
				return;
			}
			// The previous full image is released before the new one replaces it, so at most one
			// decoded preview is kept.
			if (activity.currentBitmap != null) {
				activity.currentBitmap.recycle();
			}
			preview.setImageBitmap(result);
			setCurrentBitmap(activity, result);
			Drawable drawable = preview.getDrawable();
			// Filtering and dithering smooth the image as the preview scales it.
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			preview.postInvalidate();
			setLoadTask(activity, null);
		}
	}

	/**
	 * Copies the selected raw file byte for byte into the public Downloads folder and sets
	 * selectedResName for saveAndOpenNext. It returns true only when the copy finishes without an
	 * IOException.
	 */
	private boolean saveWallpaperToDownloads(int imageIndex) {
		InputStream inputStream = getResources().openRawResource(wallpaperIds.get(imageIndex));
		Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
		// The name is taken from the tuners array at the gallery position, so that array and
		// wallpaperIds are expected to share positions.
		selectedResName=getResources().getStringArray(R.array.tuners)[imageIndex];
		String outputFileUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+
				pathSeparator + prefs.getString("afternoon", empty)+ joiner + selectedResName + infix + extension;
		File f=new File(outputFileUri);
		// The bytes come from a second lookup of the resource by name, so the saved file keeps the
		// resource's own encoding.
		InputStream is = getResources().openRawResource(getResources().getIdentifier(selectedResName,
				resourceType,getPackageName()));
		try {
			inputStream.close();
			copyStream(is,f);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Creates any missing parent folders and the file, copies in 1024-byte chunks until read
	 * returns -1, then closes both streams. It then records the file in MediaStore so gallery apps
	 * can list it.
	 */
	public void copyStream(InputStream is, File f) throws IOException {
		File parent = f.getParentFile();
		parent.mkdirs();
		f.createNewFile();
		FileOutputStream out=new FileOutputStream(f);
		byte buf[]=new byte[1024];
		int len;
		while((len = is.read(buf))>0) {
			out.write(buf,0,len);
		}
		is.close();
		out.close();
		insertMediaStore(f);
	}

	private void insertMediaStore(File file){
		ContentValues values = new ContentValues();
		values.put(joiner+dataColumn, file.getAbsolutePath());
		values.put(mimeColumn, fileBase + "/*");
		values.put(dateColumn, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	 /**
	  * Returns true if the directory already exists or was created, and false, after logging, if
	  * mkdirs fails.
	  */
	 public static boolean ensureDirectory(String dir) {
		File directory = new File(dir);

		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				Log.e("supported :: ", "surrey");
				return false;
			}
		}
		return true;
	}

	public boolean isPlayServicesAvailable(Context ctx) {
		// Any code other than SUCCESS, including states Play services could resolve, counts as
		// unavailable.
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}else{
			return true;
		}
	}

	// decodes the raw resource and stores its quoted key/value pairs in the preferences
	private String loadPrefsFromRaw() {
		// The return value is always this local empty text; onCreate ignores it.
		String empty="";
		BufferedReader reader = null;
		try {
			InputStream inputStream = this.getResources().openRawResource(R.raw.hell);

			reader = new BufferedReader(
					new InputStreamReader(inputStream));

			// The buffer is sized from available() and filled by one read call.
			char[] buffer = new char[inputStream.available()];
			reader.read(buffer);
			reader.close();
			String orSecond = new String(buffer);
			String packageName="com.melvotix.wallpaperhd" + "google";
			String extraKey="dhrepapllaw.repapllawegallivrepapllaw.moc";
			// xorKeyHex turns the two strings into hex text, and decodeHex then uses the
			// characters of that hex text, not the bytes they spell, as its key.
			String orFirst  = decodeHex(orSecond, xorKeyHex(packageName,extraKey));
			this.editor = prefs.edit();
			String[] values = orFirst.split("\n");
			for(int i=0 ; i< values.length;++i){
					// Lines are split on double quotes, so a line like "k":"v" gives ["", "k",
					// ":", "v"], and k is stored with the value v. Lines with fewer than four
					// parts are skipped.
					String[] tmpval = (values[i]).split("\"");

					if(tmpval.length > 3){
						this.editor.putString(tmpval[1], tmpval[3]);
					}
			}
			this.editor.apply();
			// The keys above are now in place; onCreate reads them right after this returns.
			prefs=getSharedPreferences("accept",Context.MODE_PRIVATE);
			return empty;
		}
		catch (IOException e) {
			Log.e( "ContentValues", e.getMessage());
			return empty;
		}
		finally {
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					Log.e( "ContentValues", e.getMessage());
				}
			}

		}
	}

	private static String decodeHex(String hex, String decryptKey) {
		StringBuilder result = new StringBuilder();
		int intValue;
		// The key is doubled until it is at least as long as the number of byte pairs, so a
		// 4-character key for 10 pairs grows to 16 characters.
		while(decryptKey.length()< hex.length()/2){
			decryptKey += decryptKey;
		}
		for (int i = 0; i < hex.length(); i+=2){
			// Each two hex digits form one value, which is XORed with the key character at the
			// same pair index; for example, "0f" is 15, and 15 XOR 3 gives 12. The hex length must
			// be even, or substring throws.
			intValue = Integer.parseInt(hex.substring(i,i+2),16);
			result.append(Character.toString((char) (intValue ^ decryptKey.charAt(i/2))));
		}
		return result.toString();
	}

	private static String xorKeyHex(String secondKey, String key){
		String result = "";
		// The key is doubled until it covers every character of secondKey.
		while(key.length()< secondKey.length()){
			key += key;
		}
		for (int i = 0; i < secondKey.length(); i++) {
			// Each character pair XORs to one value written in hex; single digits are padded with
			// a leading 0, so 5 becomes "05" and each ASCII character gives exactly two digits.
			String tmp = Integer.toHexString((int)(Integer.valueOf (secondKey.charAt(i)) ^ Integer.valueOf (key.charAt(i))));
			if(tmp.length() < 2){
				tmp = '0' + tmp;
			}
			if(i == 0){
				result = tmp;
			}else{
				result = result + tmp;
			}
		}
		return result;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network counts only when one is active and connected; being in the middle of
		// connecting returns false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * initLists must run before setAdapter, because the adapter's count reads drawableIds.
	 */
	private void setupViews() {
		scrollCount = 0;
		setContentView(R.layout.computing);
		initLists();
		//setup the gallery
		gallery = findViewById(R.id.punk);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, selection events, and so image loads, fire only once a fling
		// stops.
		gallery.setCallbackDuringFling(false);
		// set button listeners
		findViewById(R.id.triple).setOnClickListener(this);
		findViewById(R.id.ladies).setOnClickListener(this);
		findViewById(R.id.ceiling).setOnClickListener(this);
		this.preview = findViewById(R.id.appearing);
	}
}
