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

public class intend extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private Gallery gallery;
	private ImageView preview;
	private ArrayList<Integer> drawableIds,wallpaperIds;
	private Bitmap currentBitmap;
	private missy loadTask;
	boolean loadingDisabled;
	VersionedConfig localInfo;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String empty;
	RemoteConfig config,draftConfig;
	int scrollCount=0;
	VersionedConfig fetchedState;
	 FirebaseDatabase database;
	String burns,arranging,distance,exact,regarding,
			shivendu,colts,fileBase,pathPrefix,suffix,
	infix,woodland,extension,
	selectedResName,mimeColumn,dateColumn,dataColumn,resourceType,chooserTitle,cacheFolder
			,couples,octet,cerebral,qualifying,preceded,trainers;
	Long localValue,remoteValue;
	long threshold,flock,resumeCount,elasticCount, randomThreshold;
	int pendingAction;
	int count,requestCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount=0;
		elasticCount=0;
		prefs=getSharedPreferences("accept",0);
		editor=prefs.edit();
		loadPrefsFromRaw();
		empty="";
		burns=prefs.getString("premium",empty);
		arranging=prefs.getString("cinnamon",empty);
		trainers=prefs.getString("applying",empty);
		octet=prefs.getString("hide",empty);
		distance=prefs.getString("fostering",empty);
		exact=prefs.getString("second",empty);
		regarding=prefs.getString("depletion",empty);
		preceded=prefs.getString("shouted",empty);
		cerebral=prefs.getString("pics",empty);
		qualifying=prefs.getString("corrupted",empty);
		pathPrefix=prefs.getString("predator",empty);
		shivendu=prefs.getString("mahabala",empty);
		couples=prefs.getString("issuing",empty);
		fileBase=prefs.getString("dartmouth",empty);
		cacheFolder=prefs.getString("prakashparkash",empty);
		infix=prefs.getString("guaranteed",empty);
		woodland=prefs.getString("espanol",empty);
		colts=prefs.getString("self",empty);
		suffix=prefs.getString("pugalendhi",empty);
		extension=prefs.getString("radisson",empty);
		dataColumn=prefs.getString("kudoz",empty);
		dateColumn=prefs.getString("samyak",empty);
		mimeColumn=prefs.getString("collateral",empty);
		resourceType=prefs.getString("vaikunth",empty);
		chooserTitle=prefs.getString("bronze",empty);
		// These values must parse as decimal integers. When a key is missing, the fallback is the
		// "premium" value, and a blank one makes parseLong throw in onCreate.
		threshold=Long.parseLong(prefs.getString("naasih",burns));
		flock=Long.parseLong(prefs.getString("kissing",burns));
		count=Integer.parseInt(prefs.getString("naasih",burns));
		scrollCount=0;
		AdManager.init(this);
		// nextInt(count) needs count >= 1, so the result is 1..count. applyConfig clears "wished"
		// when it exceeds config.bowls. With count 100 and bowls 30, 70 of the 100 possible values
		// do so.
		randomThreshold=new Random().nextInt(count)+1;
		editor=prefs.edit();
		editor.putString("gutenberg",octet);
		// Counts every creation of this screen. The three counters below restart from 0 each time.
		editor.putLong("elumalai",prefs.getLong("elumalai",0) +1);
		editor.putLong("films",0);
		editor.putLong("kamalesh",0);
		editor.putLong("nishith",0);
		// Each name gets its own draw in 1..count under "digg" + name. If two names are equal, the
		// later write replaces the earlier one.
		int rand=new Random().nextInt(count)+1;
		editor.putLong("digg"+arranging,rand);
		int rand1=new Random().nextInt(count)+1;
		editor.putLong("digg"+trainers,rand1);
		int rand2=new Random().nextInt(count)+1;
		editor.putLong("digg"+distance,rand2);
		int rand3=new Random().nextInt(count)+1;
		editor.putLong("digg"+exact,rand3);
		int rand4=new Random().nextInt(count)+1;
		editor.putLong("digg"+regarding,rand4);
		int rand5=new Random().nextInt(count)+1;
		editor.putLong("digg"+preceded,rand5);
		int rand6=new Random().nextInt(count)+1;
		editor.putLong("digg"+cerebral,rand6);
		int rand7=new Random().nextInt(count)+1;
		editor.putLong("digg"+qualifying,rand7);
		// Both flags are reset on every launch, and applyConfig may change them once the config is
		// known. Error toasts show only while "rodgers" is true.
		editor.putBoolean("wished",true);
		editor.putBoolean("rodgers", false);
		editor.putString("risky", prefs.getString("planets",empty));
		editor.apply();
		// apply() updates the in-memory values at once, so reads after it already see these writes
		// even before they reach disk.
		prefs=getSharedPreferences("accept",0);
		setupViews();
		Gson restore=new Gson();
		String configJson = prefs.getString("doyle",empty);
		localInfo =new VersionedConfig();
		localValue = (long) 0;
		// localValue stays 0 when there is no stored JSON or the stored version is 0. Defaults are
		// then written and the version taken as threshold. This way "doyle" is always set before
		// applyConfig reads it.
		if(!configJson.equals(empty)) {
			localInfo.terry= restore.fromJson(configJson, RemoteConfig.class);
			localValue=prefs.getLong("sameer",0);
			localInfo.hyderabad=localValue;
		}
		if(localValue==0){
			saveDefaults();
			localValue=threshold;
		}

		if (isNetworkAvailable()) // internet present

			try {
				if (isPlayServicesAvailable(this)) { // play services present
					remoteValue=null;
					database = FirebaseDatabase.getInstance();
					DatabaseReference ref=database.getReference(pathPrefix + prefs.getString("dixie", empty)).child("hyderabad");
					ValueEventListener eventListener = new ValueEventListener() {
						public void onDataChange(DataSnapshot ds) {
							remoteValue = ds.getValue(Long.class);
							// A missing remote node is seeded with defaults, and its version is
							// treated as threshold. That matches localValue only when the local
							// version is also threshold.
							if(remoteValue==null){
								uploadDefaults();
								remoteValue=new Long(threshold);
							}
							if (remoteValue.equals(localValue)){
								applyConfig();
							}
							else
							{
								// A remote value of 999 is accepted without fetching once the
								// local version has reached threshold. Any other mismatch fetches
								// the full node.
								if (remoteValue==999L && localValue>=threshold){
									applyConfig();
								}
								else
									fetchRemoteConfig();
							}
						}

						public void onCancelled(DatabaseError databaseError) {
							if (getSharedPreferences("accept",0).getBoolean("rodgers",false)) {
						 	Toast.makeText(intend.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();}
						 	// Without a remote answer, the stored config is used only once its
						 	// version is at least threshold.
						 	if (localValue>=threshold){
						 		applyConfig();
							}
						}};
					ref.addListenerForSingleValueEvent(eventListener);
				} else {// no play services
					if (getSharedPreferences("accept",0).getBoolean("rodgers",false)) {
							Toast.makeText(this, "avkash", Toast.LENGTH_LONG).show();}
						if (localValue>=threshold){
							applyConfig();
						}

				}
			} catch (Exception e) {
					if (getSharedPreferences("accept",0).getBoolean("rodgers",false)) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();}
						if (localValue>=threshold){
							applyConfig();
						}

			}// no internet
		else {
			if (localValue>=threshold){
				applyConfig();
			}
		}
	}

	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
	}

	private void uploadDefaults() {
		draftConfig = new RemoteConfig();
		draftConfig.bowls = Long.parseLong(prefs.getString("during", empty));
		draftConfig.sanctions = 0;
		draftConfig.meghdutt = Long.parseLong(prefs.getString("vajrapani", empty));
		draftConfig.valencia = Long.parseLong(prefs.getString("cops", empty));
		draftConfig.rude = Long.parseLong(prefs.getString("prosecutor", empty));
		draftConfig.nabhoj = prefs.getString("provost", empty);
		draftConfig.stevie = prefs.getString("cumming", empty);
		draftConfig.antigen = prefs.getString("soleil", empty);
		draftConfig.ravishu = this.couples;
		draftConfig.closeouts11 =this.empty;
		draftConfig.closeouts12 =this.empty;
		draftConfig.closeouts21 =this.empty;
		draftConfig.closeouts22 =this.empty;
		draftConfig.closeouts31 =this.empty;
		draftConfig.closeouts32 =this.empty;
		draftConfig.closeouts41 =this.empty;
		draftConfig.closeouts42 =this.empty;
		VersionedConfig additional=new VersionedConfig();
		additional.hyderabad=threshold;
		additional.terry= draftConfig;
		DatabaseReference databaseReference=database.getReference(pathPrefix + prefs.getString("dixie", empty));
		// setValue replaces everything at this path with the version under "hyderabad" and the
		// config under "terry". This is the shape fetchRemoteConfig reads back.
		databaseReference.setValue(additional);
	}

	private void saveDefaults() {
		draftConfig = new RemoteConfig();
		draftConfig.bowls = Long.parseLong(prefs.getString("during", empty));
		draftConfig.sanctions = 0;
		draftConfig.meghdutt = Long.parseLong(prefs.getString("vajrapani", empty));
		draftConfig.valencia = Long.parseLong(prefs.getString("cops", empty));
		draftConfig.rude = Long.parseLong(prefs.getString("prosecutor", empty));
		draftConfig.nabhoj = prefs.getString("provost", empty);
		draftConfig.stevie = prefs.getString("cumming", empty);
		draftConfig.antigen = prefs.getString("soleil", empty);
		draftConfig.ravishu = this.couples;
		draftConfig.closeouts11 =this.empty;
		draftConfig.closeouts12 =this.empty;
		draftConfig.closeouts21 =this.empty;
		draftConfig.closeouts22 =this.empty;
		draftConfig.closeouts31 =this.empty;
		draftConfig.closeouts32 =this.empty;
		draftConfig.closeouts41 =this.empty;
		draftConfig.closeouts42 =this.empty;
		Gson restore=new Gson();
		String configJson=restore.toJson(draftConfig);
		editor.putLong("sameer",threshold);
		editor.putString("doyle",configJson);
		editor.apply();
		prefs=getSharedPreferences("accept",0);
	}

	/**
	 * Reads the whole node and stores "terry" as JSON under "doyle" and "hyderabad" under
	 * "sameer". These are the keys onCreate compares on the next launch. A null snapshot changes
	 * nothing.
	 */
	private void fetchRemoteConfig() {
		DatabaseReference ref=database.getReference(pathPrefix + prefs.getString("dixie", empty));
		ValueEventListener eventListener = new ValueEventListener() {
			public void onDataChange(DataSnapshot ds) {
				fetchedState =null;
				fetchedState = ds.getValue(VersionedConfig.class);
				if (fetchedState !=null){
					editor=prefs.edit();
					Gson restore=new Gson();
					String mLocalConfigJson=restore.toJson(fetchedState.terry);
					editor.putString("doyle",mLocalConfigJson);
					editor.putLong("sameer", fetchedState.hyderabad);
					editor.apply();
					prefs=getSharedPreferences("accept",0);
					applyConfig();
				}
			}

			public void onCancelled(DatabaseError databaseError) {
				Toast.makeText(intend.this,"acquired", Toast.LENGTH_LONG).show();
			}};
		ref.addListenerForSingleValueEvent(eventListener);
	}

	private void applyConfig() {
		Gson restore=new Gson();
		config =restore.fromJson(prefs.getString("doyle",empty), RemoteConfig.class);

		// Clearing "wished" blocks every ad check below and in showInterstitial and onResume for
		// this launch.
		if (randomThreshold>config.bowls){
			this.editor.putBoolean("wished", false);
			this.editor.apply();
			prefs=getSharedPreferences("accept",0);
		}
		// When the config's value matches shivendu, only the "rodgers" flag is set and none of the
		// ad calls below run.
		if (config.ravishu.equals(shivendu)) {
			this.editor.putBoolean("rodgers", true);
			this.editor.apply();
			prefs=getSharedPreferences("accept",0);
		}else{
			// Null fields become empty text, so AdRule is never given null.
			if (config.closeouts21==null){
				config.closeouts21=empty;
			}
			AdRule product=new AdRule(config.closeouts21);
			if (AdManager.getStarCount(this, distance)<product.maxShows && AdManager.getMultipliedCount(this, distance)<product.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)&& AdManager.shouldShowAd(this,distance, product.startCount, product.multiple, product.maxDaily)) {
				AdManager.setAdNetwork(product.network);
				AdManager.loadAndShow(product.adId, this, product.timeOut, distance);
			}
			if (config.closeouts22==null){
				config.closeouts22=empty;
			}
			product=new AdRule(config.closeouts22);
			if (AdManager.getStarCount(this, exact)<product.maxShows && AdManager.getMultipliedCount(this, exact)<product.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)) {
					AdManager.setAdNetwork(product.network);
					AdManager.load(product.adId, this, exact);
				}
			}
		}

	public boolean hasStoragePermission() {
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
		i.currentBitmap = b;
	}

	static void setLoadTask(intend i, missy lt) {
		i.loadTask = lt;
	}

	/**
	 * Apply an image as the device wallpaper
	 *
	 * @param imageIndex index of the wallpaper to set
	 */
	private void applyWallpaper(int imageIndex) {
		try {
			InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(imageIndex));
			setWallpaper(wallpaper);
			wallpaper.close();
			setResult(RESULT_OK);
			openNext();
		} catch (IOException e) {
			Log.e("foreigners", e.getMessage());
		}
	}
	private void showInterstitial() {
		Gson restore=new Gson();
		config =restore.fromJson(prefs.getString("doyle",empty), RemoteConfig.class);
		if (config.closeouts22==null){
			config.closeouts22=empty;
		}
		AdRule product=new AdRule(config.closeouts22);
		if (AdManager.getStarCount(this, exact)<product.maxShows && AdManager.getMultipliedCount(this, exact)<product.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)&& AdManager.shouldShowAd(this,exact, product.startCount, product.multiple, product.maxDaily)) {
			if (AdManager.isAdReady(this)) {
				AdManager.showAd(this, product.timeOut, exact);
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
		String[] imageRefs = r.getStringArray(rawRef);
		for (String imageRef : imageRefs) {
			// getIdentifier returns 0 for unknown names. Those are dropped, so the lists can be
			// shorter than their arrays.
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
		this.drawableIds = new ArrayList<Integer>(24);
		this.wallpaperIds = new ArrayList<Integer>(24);
		Resources res = this.getResources();
		String pkgName = this.getApplication().getPackageName();
		loadWallpaperIds(res, pkgName, R.array.tuners, R.array.cracked);
	}

	public	void openNext(){
		editor=prefs.edit();
		editor.putString("debris",prefs.getString("gaelic",empty));
		editor.putLong("films",(prefs.getLong("films",0)+1));
		editor.putLong("arbor",(prefs.getLong("arbor",0)+1));
		editor.apply();
		prefs=getSharedPreferences("accept",0);
		Intent i=new Intent(this, spiral.class);
		startActivity(i);
	}
	public	void saveAndOpenNext(){
		editor=prefs.edit();
		// Rebuilds the download file name from the same parts used in saveWallpaperToDownloads.
		// selectedResName is set there, so the save must run before this.
		editor.putString("debris",prefs.getString("mohul",empty)+prefs.getString("afternoon",empty)+woodland+selectedResName+infix+extension);
		editor.putLong("kamalesh",(prefs.getLong("kamalesh",0)+1));
		editor.putLong("monroe",(prefs.getLong("monroe",0)+1));
		editor.apply();
		prefs=getSharedPreferences("accept",0);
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
		switch (v.getId()) {
			case R.id.triple:
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			case R.id.ladies:

				if (Build.VERSION.SDK_INT >= 23) {
					if (hasStoragePermission()) {
						if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
							saveAndOpenNext();
					} else {
						// Records which action to resume once permission is granted: 1 saves, 2
						// shares.
						pendingAction=1;
						requestStoragePermission();
				}
				}else {
					if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
						saveAndOpenNext();
				}
				break;
			case R.id.ceiling:
				if (Build.VERSION.SDK_INT >= 23) {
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
		// imageIndex is a gallery position, counted over drawableIds, but it indexes wallpaperIds.
		// Both lists must stay the same length and order.
		InputStream image = getResources().openRawResource(wallpaperIds.get(imageIndex));
		Bitmap bitmap = BitmapFactory.decodeStream(image);
		try {
			image.close();
			File file = new File(getCacheDir(), cacheFolder);
			file.mkdirs();
			// The path is built as text from the folder, so colts must supply the separator for
			// the file to land inside the folder, where newFile below expects it.
			FileOutputStream fOut = new FileOutputStream(file + colts + fileBase + infix + suffix);
			// PNG is lossless, so the quality argument is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, count, fOut);
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		File imagePath = new File(getCacheDir(), cacheFolder);
		File newFile = new File(imagePath, fileBase + infix + suffix);
		// The authority must match a FileProvider declared for this package whose paths cover the
		// cache folder; otherwise getUriForFile throws.
		Uri contentUri = FileProvider.getUriForFile(this, "com.melvotix.wallpaperhd", newFile);
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}

	@Override
	protected void onDestroy() {
		AdManager.destroyAds(this);
		super.onDestroy();
		// Cancels a load still running so it does not post to a destroyed screen.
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
		// Stops the running load and asks its decoder to quit, so only the newest selection
		// reaches the preview.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.panel();
		}
		if (!loadingDisabled) {
			loadTask = (missy) new missy(this).execute(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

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

			// Counts getView calls, not distinct items, so scrolling back and forth also adds up.
			// The first interstitial needs scrollCount > meghdutt + 5, for example the 16th call
			// when meghdutt is 10. Later ones come every valencia + 1 calls, for example the 21st
			// when valencia is 20.
			scrollCount += 1;

			// The stored JSON is parsed on every call. Gson returns null for empty text, which
			// skips the counting logic.
			config = new Gson().fromJson(prefs.getString("doyle", empty), RemoteConfig.class);
			if (config != null) {
				if (elasticCount == 0) {
					if (scrollCount - 5 > config.meghdutt) {
						activity.showInterstitial();
						scrollCount = 0;
						elasticCount+=1;
					}
				} else if (scrollCount > config.valencia) {
					activity.showInterstitial();
					scrollCount = 0;
					elasticCount+=1;
				}
			}
			ImageView iv;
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
		super.onResume();
		prefs=getSharedPreferences("accept",0);
		resumeCount+=1;
		// The first resume, which follows onCreate, is skipped. Every later one reaches the
		// interstitial check.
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
				AdRule what = new AdRule(config.closeouts22);
				if (AdManager.getStarCount(this, exact) < what.maxShows && AdManager.getMultipliedCount(this, exact) < what.maxClicks && prefs.getLong("telstra",0)<1 && prefs.getBoolean("wished",false)) {
					if (AdManager.isAdReady(this)) {
						if (!AdManager.impressionKey.equals(exact)) {
							AdManager.destroyAds(this);
							AdManager.setAdNetwork(what.network);
							AdManager.load(what.adId, this, exact);
						}
					} else {
						AdManager.setAdNetwork(what.network);
						AdManager.load(what.adId, this, exact);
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
		// Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first
		// permission requested.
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
		AdManager.handleResult(requestCode, resultCode, data);
	}

	/**
	 * Task to load the full size image
	 */
	class missy extends AsyncTask<Integer, Void, Bitmap> {

		BitmapFactory.Options decodeOptions;
		intend activity;

		missy(intend activity) {
			super();
			this.activity = activity;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void panel() {
			// Sets decodeOptions.mCancel, which onPostExecute checks, because a decode already
			// under way may still return a bitmap.
			decodeOptions.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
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
			// Null comes from a cancel before decoding or from OutOfMemoryError. The preview keeps
			// its current image.
			if (result == null) {
				// Do nothing
				return;
			}
			if (isCancelled() || decodeOptions.mCancel) {
				// load was cancelled
				result.recycle();
				return;
			}
			// The old bitmap is freed only after a new one is ready to replace it.
			if (activity.currentBitmap != null) {
				activity.currentBitmap.recycle();
			}
			preview.setImageBitmap(result);
			setCurrentBitmap(activity, result);
			Drawable drawable = preview.getDrawable();
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			preview.postInvalidate();
			setLoadTask(activity, null);
		}
	}

	private boolean saveWallpaperToDownloads(int imageIndex) {
		InputStream inputStream = getResources().openRawResource(wallpaperIds.get(imageIndex));
		Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
		// This name matches wallpaperIds[imageIndex] only while every name in tuners resolves,
		// because loadWallpaperIds drops names whose id is 0.
		selectedResName=getResources().getStringArray(R.array.tuners)[imageIndex];
		String outputFileUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+
				colts + prefs.getString("afternoon", empty)+ woodland + selectedResName + infix + extension;
		File f=new File(outputFileUri);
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
		// Registers the saved file in the shared image collection so gallery apps list it.
		values.put(woodland+dataColumn, file.getAbsolutePath());
		values.put(mimeColumn, fileBase + "/*");
		values.put(dateColumn, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	 public static boolean ensureDirectory(String dir) {
		File directory = new File(dir);

		// Returns true when the directory already exists or was created, and false only when
		// creation fails.
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				Log.e("supported :: ", "surrey");
				return false;
			}
		}
		return true;
	}

	public boolean isPlayServicesAvailable(Context ctx) {
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}else{
			return true;
		}
	}

	// decodes the raw resource and stores its quoted key/value pairs in the preferences
	private String loadPrefsFromRaw() {
		String empty="";
		BufferedReader reader = null;
		try {
			InputStream inputStream = this.getResources().openRawResource(R.raw.hell);

			reader = new BufferedReader(
					new InputStreamReader(inputStream));

			// The buffer is sized from the byte count that available() reports, and only what this
			// single read returns is decoded.
			char[] buffer = new char[inputStream.available()];
			reader.read(buffer);
			reader.close();
			String orSecond = new String(buffer);
			String packageName="com.melvotix.wallpaperhd" + "google";
			String extraKey="dhrepapllaw.repapllawegallivrepapllaw.moc";
			// The key handed to decodeHex is the hex text from xorKeyHex, so each byte is XORed
			// with a hex digit character ('0'-'9', 'a'-'f'), not with a raw key byte.
			String orFirst  = decodeHex(orSecond, xorKeyHex(packageName,extraKey));
			this.editor = prefs.edit();
			// Each decoded line is split on double quotes. A line shaped "name" = "text" yields
			// ["", name, " = ", text], so piece 1 is the key and piece 3 the value. Lines with
			// fewer than two quoted strings are skipped.
			String[] values = orFirst.split("\n");
			for(int i=0 ; i< values.length;++i){
					String[] tmpval = (values[i]).split("\"");

					if(tmpval.length > 3){
						this.editor.putString(tmpval[1], tmpval[3]);
					}
			}
			this.editor.apply();
			prefs=getSharedPreferences("accept",0);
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

	/**
	 * Each pair of hex digits becomes one char, XORed with the key char at the pair's index. For
	 * example, pair "0f" is 15, and with key char '0' (48) it gives 63, which is '?'. hex must
	 * have even length and hold only hex digits, or substring or parseInt throws.
	 */
	private static String decodeHex(String hex, String decryptKey) {
		StringBuilder result = new StringBuilder();
		int intValue;
		// Doubles the key until it has one char per hex pair. A 3-char key for 20 hex digits grows
		// 3, 6, 12, which covers the 10 pairs needed.
		while(decryptKey.length()< hex.length()/2){
			decryptKey += decryptKey;
		}
		for (int i = 0; i < hex.length(); i+=2){
			intValue = Integer.parseInt(hex.substring(i,i+2),16);
			result.append(Character.toString((char) (intValue ^ decryptKey.charAt(i/2))));
		}
		return result.toString();
	}

	/**
	 * Returns two lowercase hex digits per char of secondKey, each the XOR with the matching key
	 * char. The key is repeated to length first, so the output is 2 * secondKey.length() digits.
	 */
	private static String xorKeyHex(String secondKey, String key){
		String result = "";
		while(key.length()< secondKey.length()){
			key += key;
		}
		for (int i = 0; i < secondKey.length(); i++) {
			String tmp = Integer.toHexString((int)(Integer.valueOf (secondKey.charAt(i)) ^ Integer.valueOf (key.charAt(i))));
			// Pads single digits so every char gives exactly two; decodeHex reads fixed pairs. For
			// example, 'a' (0x61) ^ 'c' (0x63) = 0x02, written "02", not "2".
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
		// True only when there is an active network that is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void setupViews() {
		scrollCount = 0;
		setContentView(R.layout.computing);
		// The lists must exist before the adapter is set, because getCount reads drawableIds.
		initLists();
		//setup the gallery
		setContentView(R.layout.computing);
		gallery = (Gallery) findViewById(R.id.punk);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setCallbackDuringFling(false);
		// set button listeners
		findViewById(R.id.triple).setOnClickListener(this);
		findViewById(R.id.ladies).setOnClickListener(this);
		findViewById(R.id.ceiling).setOnClickListener(this);
		this.preview = (ImageView) findViewById(R.id.appearing);
	}
}
