/*
 * Shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads; the
 * network is picked by matching the name given to setAdNetwork against three names that init reads
 * from the "accept" preferences. Two paths share the static state. load preloads an ad, and
 * isAdReady and showAd then use it; loadAndShow loads into separate objects and calls showLoaded
 * from the load callback. Either show path calls showAdNow at once or, with a non-zero timeOut,
 * starts the mime activity and waits for handleResult to report RESULT_OK. Daily per-key counters
 * in the same preferences record shows ("star") and clicks or Unity finishes ("multiplied"). init
 * must run first, because it sets the separator, the network names and the request code that the
 * other methods read.
 */
package com.melvotix.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

	/**
	 * Activity that made the latest load or loadAndShow call; isAdReady and showAd only proceed
	 * when their caller has the same local class name.
	 */
	private static Activity currentActivity;
	/**
	 * Set by showAd; it starts the mime activity for the preload path, while showLoaded starts it
	 * from currentActivity instead.
	 */
	private static Activity launchActivity;
	private static String adNetwork;
	private static Context appContext;
	private static Context toastContext;
	private static AdRequest adRequest; 
	public static InterstitialAd admobInterstitial;
	/**
	 * Load-and-show ads go into these separate objects, so loadAndShow never replaces an ad
	 * preloaded into admobInterstitial or fbInterstitial.
	 */
	private static InterstitialAd admobInterstitialShow;
	/**
	 * Tells showAdNow which ad to show: showAd sets it false for the preloaded objects, and
	 * showLoaded sets it true for the load-and-show ones.
	 */
	private static boolean showOnLoad;
	private static com.facebook.ads.InterstitialAd fbInterstitial;
	private static com.facebook.ads.InterstitialAd fbInterstitialShow;
	/**
	 * Unity ids come from splitting an adId of the form game#placement; the preload pair is kept
	 * apart from this pair, just as the AdMob and Facebook objects are.
	 */
	public static String unityGameId="";
	public static String unityPlacementId="";
	public static String unityPreloadGameId="";
	public static String unityPreloadPlacementId="";
	/**
	 * Suffix of the click counter written by loadAndShow callbacks, while impressionKey plays the
	 * same part for load callbacks; both are read when the callback fires, not when the ad was
	 * requested.
	 */
	public static String adKey;
	public static String impressionKey;
	public static String placement;
	public static String lastAdKey;
	private static SharedPreferences prefs;
	/**
	 * Raised by every load and loadAndShow call; isAdReady reports false while it is still zero.
	 */
	private static int requestCount;
	private static String facebookNetwork;
	private static String admobNetwork;
	private static String unityNetwork;
	/**
	 * Request code for the mime activity; handleResult ignores results that carry any other code.
	 */
	private static int requestCode;
	private static String errorSuffix;
	private static String emptyString;
	private static String defaultRequestCode;
	private static String dateSeparator;

	/**
	 * Lowercased here, but compared with equals against the stored names, so a stored name with
	 * capitals can never match.
	 */
	public static void setAdNetwork(String adNetwork) {
		AdManager.adNetwork=adNetwork.toLowerCase();
	}

	public static void init(Activity activity) {
		// facebookNetwork stays null until the first pass, so later calls skip reloading; an empty
		// stored value still counts as loaded.
		if(facebookNetwork==null) {
			prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
						requestCount=0;
						emptyString="";
						errorSuffix=prefs.getString("inns",emptyString);
						defaultRequestCode=prefs.getString("premium",emptyString);
						facebookNetwork=prefs.getString("victim",emptyString);
						admobNetwork=prefs.getString("nischal",emptyString);
						unityNetwork=prefs.getString("underline",emptyString);
						// Integer.parseInt throws NumberFormatException when "please", or the
						// "premium" fallback, is not an integer; by then facebookNetwork is
						// already set, so a later init call will not retry.
						requestCode=Integer.parseInt(prefs.getString("please",defaultRequestCode));
						dateSeparator="-";
		}
	}

	public static long getStarCount(Activity activity,String placement) {
		// java.sql.Date prints the day as year-month-day with dashes; removing them gives eight
		// digits, so the key is "star", then the day, then the placement, and counts reset each
		// day. dateSeparator is null before init, and replace then throws.
		String key="star"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		return prefs.getLong(key,0);
	}

	public static long getMultipliedCount(Activity activity,String adKey) {
		// Reads the counter that the click and Unity finish callbacks increase, built the same way
		// as the star key but keyed by ad key.
		String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+adKey;
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		return prefs.getLong(key,0);
	}

	// Counts calls per key; true after startCount calls, then on every multiple-th call while the "digg" count is below maxDaily.
	public static Boolean shouldShowAd(Activity activity,String key,Long startCount,Long multiple,Long maxDaily) {
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		// The make counter is raised and stored before the decision, so every call counts,
		// including those that return false.
		String makeKey="make"+key;
		Long makeCount=prefs.getLong(makeKey,0);
		makeCount++;
		editor.putLong(makeKey,makeCount);
		editor.apply();

		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		Long diggCount=prefs.getLong("digg"+key,0);
		// Worked example: startCount 2 and multiple 3 give true on calls 3, 6, 9 and so on (pastStart
		// 0, 3, 6) and false on calls 1, 2, 4 and 5. The digg count is only read here, never
		// raised, and a multiple of 0 throws ArithmeticException.
		Long pastStart=makeCount-startCount-1;
		if(makeCount>startCount&&(pastStart)%multiple==0&&diggCount<maxDaily)
			return true;
		else
			return false;
	}

	/**
	 * Loads into the separate Show objects, and each network's load callback hands the ad to
	 * showLoaded; load failures are printed, and are toasted only when the "rodgers" flag is true.
	 */
	public static void loadAndShow(String adId,Activity activity,Long timeOut,String adKey) {
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		try {
						currentActivity=activity;
			toastContext=activity;
			AdManager.adKey=adKey;
			lastAdKey=adKey;
						requestCount++;
			// adNetwork must already be set: if it is null, equals throws and the catch block
			// handles it, so nothing loads.
			if(adNetwork.equals(admobNetwork)) {
				admobInterstitialShow=new InterstitialAd(activity);
				admobInterstitialShow.setAdUnitId(adId);
				adRequest=new AdRequest.Builder().build();
				admobInterstitialShow.setAdListener(new AdListener() {
					public void onAdLoaded() {
						// timeOut is passed on to showLoaded, with adKey as its placement,
						// so a non-zero timeOut routes the freshly loaded ad through
						// the mime activity before it is shown.
						if(admobInterstitialShow!=null)
							showLoaded(currentActivity,timeOut,adKey);
					}
					public void onAdFailedToLoad(int reason) {
						System.out.println(reason+errorSuffix);
						if(prefs.getBoolean("rodgers",false))
							Toast.makeText(toastContext,reason+errorSuffix,Toast.LENGTH_LONG).show();
					}
					public void onAdOpened() {
					}
					// A user leaving the app from the ad counts as a click: two daily counters are
					// raised, one keyed by the current adKey and one keyed by the stored
					// "detailed" string.
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor=prefs.edit();
						String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.adKey;
						editor.putLong(key,1+prefs.getLong(key,0));
						key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
						editor.putLong(key,1+prefs.getLong(key,0));
						editor.apply();
						// prefs is static and is reassigned by many methods, so it is refreshed
						// from currentActivity for the next reader.
						prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
					}
					public void onAdClosed() {
					}
			});
				admobInterstitialShow.loadAd(adRequest);
			} else if(adNetwork.equals(facebookNetwork)) {
				fbInterstitialShow=new com.facebook.ads.InterstitialAd(activity,adId);
				fbInterstitialShow.setAdListener(new InterstitialAdListener() {
					public void onError(Ad ad,AdError adError) {
						System.out.println(adError.getErrorMessage());
						if(prefs.getBoolean("rodgers",false))
							Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
					}
					public void onAdLoaded(Ad ad) {
						if(fbInterstitialShow!=null)
							showLoaded(currentActivity,timeOut,adKey);
					}
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor=prefs.edit();
						String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.adKey;
						editor.putLong(key,1+prefs.getLong(key,0));
						key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
						editor.putLong(key,1+prefs.getLong(key,0));
						editor.apply();
						prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
					}
					public void onLoggingImpression(Ad ad) {
					}
					public void onInterstitialDisplayed(Ad ad) {
					}
					public void onInterstitialDismissed(Ad ad) {
					}
				});
				fbInterstitialShow.loadAd();
			} else if(adNetwork.equals(unityNetwork)) {
				// Exactly two parts are needed; any other count clears both ids and only shows the
				// stored "isabel" message.
				String[] ids=adId.split("#");
				unityGameId=""; 
				unityPlacementId=""; 
				if(ids.length==2) {
					unityGameId=ids[0]; 
					unityPlacementId=ids[1]; 
					// When the placement is already ready, no listener is registered, so this call
					// does not reach showLoaded.
					if(!UnityAds.isReady(unityPlacementId)) {
						UnityAds.initialize(currentActivity,unityGameId,new IUnityAdsListener() {
							public void onUnityAdsReady(String placementId) {
								if(placementId.equals(unityPlacementId))
									showLoaded(currentActivity,timeOut,adKey);
							}
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {	
								// Both COMPLETED and ERROR raise the same two counters; SKIPPED
								// and any other state leave them unchanged.
								if(finishState==UnityAds.FinishState.COMPLETED) {
									SharedPreferences.Editor editor=prefs.edit();
									String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.adKey;
									editor.putLong(key,1+prefs.getLong(key,0));
									key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
									editor.putLong(key,1+prefs.getLong(key,0));
									editor.apply();
									prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
								} else if(finishState== UnityAds.FinishState.ERROR) {
									SharedPreferences.Editor editor=prefs.edit();
									String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.adKey;
									editor.putLong(key,1+prefs.getLong(key,0));
									key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
									editor.putLong(key,1+prefs.getLong(key,0));
									editor.apply();
									prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
								}
							}
							public void onUnityAdsStart(String placementId) {
							}
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError,String message) {
								System.out.println(message);
								if(prefs.getBoolean("rodgers",false))
									Toast.makeText(toastContext,message,Toast.LENGTH_LONG).show();
							}
						},prefs.getBoolean("rodgers", false));
					}
				} else
					if(prefs.getBoolean("rodgers", false))
						Toast.makeText(toastContext,prefs.getString("isabel",emptyString), Toast.LENGTH_LONG).show();
			}					
		} catch(Exception e) {
			// Any exception, such as a null adNetwork or a bad adId, ends here; nothing is retried
			// and no ad is shown.
			System.out.println(e.getMessage());
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show(); 
		}
	}

	/**
	 * Preloads an ad without showing it; the listeners only count clicks and report errors, and
	 * showing is left to showAd once isAdReady returns true.
	 */
	public static void load(String adId,Activity activity,String adKey) {
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		try {
						currentActivity=activity;
			toastContext=activity;
			AdManager.impressionKey=adKey;
			lastAdKey=adKey;
						requestCount++;
			if(adNetwork.equals(admobNetwork)) {
				admobInterstitial=new InterstitialAd(activity);
				admobInterstitial.setAdUnitId(adId);
				adRequest=new AdRequest.Builder().build();
				admobInterstitial.setAdListener(new AdListener() {
					// Nothing happens on load, so the ad waits in admobInterstitial until
					// showAdNow takes the preload branch.
					public void onAdLoaded() {
					}
					public void onAdFailedToLoad(int reason) {
						Log.e("warm",reason+errorSuffix);
						if(prefs.getBoolean("rodgers",false))
							Toast.makeText(toastContext,reason+errorSuffix,Toast.LENGTH_LONG).show();
					}
					public void onAdOpened() {
					}
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor=prefs.edit();
						String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.impressionKey;
						editor.putLong(key,1+prefs.getLong(key,0));
						key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
						editor.putLong(key,1+prefs.getLong(key,0));
						editor.apply();
						prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
					}
					public void onAdClosed() {
					}
			});
				admobInterstitial.loadAd(adRequest);
			} else if(adNetwork.equals(facebookNetwork)) {
				fbInterstitial=new com.facebook.ads.InterstitialAd(activity,adId);
				fbInterstitial.setAdListener(new InterstitialAdListener() {
					public void onError(Ad ad,AdError adError) {
						Log.e("warm",adError.getErrorMessage()+errorSuffix);
						if(prefs.getBoolean("rodgers",false))
							Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
					}
					public void onAdLoaded(Ad ad) {
					}
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor=prefs.edit();
						String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.impressionKey;
						editor.putLong(key,1+prefs.getLong(key,0));
						key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
						editor.putLong(key,1+prefs.getLong(key,0));
						editor.apply();
						prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
					}
					public void onLoggingImpression(Ad ad) {
					}
					public void onInterstitialDisplayed(Ad ad) {
					}
					public void onInterstitialDismissed(Ad ad) {
					}
				});
				// Like the AdMob branch, this only keeps the loaded ad in fbInterstitial for a
				// later showAd.
				fbInterstitial.loadAd();
			} else if(adNetwork.equals(unityNetwork)) {
				String[] ids=adId.split("#");
				unityPreloadGameId=""; 
				unityPreloadPlacementId=""; 
				if(ids.length==2) {
					unityPreloadGameId=ids[0]; 
					unityPreloadPlacementId=ids[1]; 
					// Unlike loadAndShow, a bad adId here gives no message: the preload ids stay
					// empty, and isAdReady then checks an empty placement.
					if(!UnityAds.isReady(unityPreloadPlacementId)) {
						UnityAds.initialize(currentActivity,unityPreloadGameId,new IUnityAdsListener() {
							public void onUnityAdsReady(String placementId) {
							}
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
								if(finishState==UnityAds.FinishState.COMPLETED) {
									SharedPreferences.Editor editor=prefs.edit();
									String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.impressionKey;
									editor.putLong(key,1+prefs.getLong(key,0));
									key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
									editor.putLong(key,1+prefs.getLong(key,0));
									editor.apply();
									prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
								} else if(finishState== UnityAds.FinishState.ERROR) {
									SharedPreferences.Editor editor=prefs.edit();
									String key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+AdManager.impressionKey;
									editor.putLong(key,1+prefs.getLong(key,0));
									key="multiplied"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed",emptyString);
									editor.putLong(key,1+prefs.getLong(key,0));
									editor.apply();
									prefs=currentActivity.getSharedPreferences("accept",Context.MODE_PRIVATE);
								}
							}
							public void onUnityAdsStart(String placementId) {
							}
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError,String message) {
								System.out.println(message);
								if(prefs.getBoolean("rodgers",false))
									Toast.makeText(toastContext,message,Toast.LENGTH_LONG).show();
							}
						},prefs.getBoolean("rodgers", false));
					}
				}
			} else {
				if(prefs.getBoolean("rodgers",false))
					Toast.makeText(toastContext,toastContext.getSharedPreferences("accept",Context.MODE_PRIVATE).getString("isabel", emptyString), Toast.LENGTH_LONG).show();
			}					
		} catch(Exception e) {
			System.out.println(e.getMessage());
			Log.e("warm",e.getMessage()+errorSuffix);
			if(prefs.getBoolean("rodgers", false))
				Toast.makeText(toastContext,e.getMessage(), Toast.LENGTH_LONG).show(); 
		}
	}

	public static boolean isAdReady(Activity activity) {
		
		if(currentActivity==null)
			return false;
		
		if(activity==null)
			return false;
		
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);

		// An ad loaded by a different activity class counts as not ready, which matches the class
		// check in showAd.
		if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
			return false;
		}

		try {
						if(requestCount==0)
				return false;

			if(adNetwork.equals(admobNetwork)) {
				if(admobInterstitial==null)
					return false;
				else
					return admobInterstitial.isLoaded();
			} else if(adNetwork.equals(facebookNetwork)) {
				if(fbInterstitial==null)
					return false;
				else
					return fbInterstitial.isAdLoaded();
			} else if(adNetwork.equals(unityNetwork)) {
				// Clears the load-and-show Unity ids and reports only whether the preloaded
				// placement is ready.
				unityGameId="";
				unityPlacementId="";
				return UnityAds.isReady(unityPreloadPlacementId);
			} else {
				if(prefs.getBoolean("rodgers",false))
					Toast.makeText(appContext,prefs.getString("isabel", emptyString), Toast.LENGTH_LONG).show();
			}
		} catch(Exception e) {
			Log.e("warm",e.getMessage()+errorSuffix);
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
		}
		// Reached on an unmatched network or a caught exception; both count as not ready.
		return false;
	}

	/**
	 * Shows the preloaded ad. It returns early, without counting, when the caller's class differs
	 * from the activity that loaded the ad.
	 */
	public static void showAd(Activity activity,long timeOut,String placement) {
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		showOnLoad=false;
		try {
						launchActivity=activity;
			appContext=launchActivity.getApplicationContext();

			if(!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
				if(prefs.getBoolean("rodgers",false))
					Toast.makeText(appContext,prefs.getString("mormon", emptyString),Toast.LENGTH_LONG).show();
				return;
			}

			AdManager.placement=placement;
			SharedPreferences.Editor editor=prefs.edit();
			// Each show raises two daily star counters, one for this placement and one for the
			// stored "detailed" string, before the ad is actually shown.
			String key="star"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
			editor.putLong(key,1+prefs.getLong(key,0));
			key="star"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed", emptyString);
			editor.putLong(key,1+prefs.getLong(key,0));
			editor.apply();

			prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE); 

			// With a timeOut, the mime activity runs first and showing waits for handleResult; a
			// timeOut of 0 shows at once through showAdNow.
			if(timeOut!=0) {
				Intent intent=new Intent(appContext,mime.class);
				intent.putExtra("include",timeOut);
				intent.putExtra("risky",prefs.getString("risky",emptyString));
				launchActivity.startActivityForResult(intent,requestCode);
			} else
				showAdNow();
		} catch(Exception e) {
			Log.e("warm",e.getMessage()+errorSuffix);
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called from the loadAndShow callbacks with adKey as placement; it keeps the same star
	 * counting and timeOut rule as showAd but sets showOnLoad, so the Show objects are used.
	 */
	public static void showLoaded(Activity activity,long timeOut,String placement) {
		prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE);
		showOnLoad=true;
		try {
						AdManager.placement=placement;
			SharedPreferences.Editor editor=prefs.edit();
			String key="star"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
			editor.putLong(key,1+prefs.getLong(key,0));
			key="star"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+prefs.getString("detailed", emptyString);
			editor.putLong(key,1+prefs.getLong(key,0));
			editor.apply();

			prefs=activity.getSharedPreferences("accept",Context.MODE_PRIVATE); 

			if(timeOut!=0) {
				// Before mime starts, the stored "backward" string is copied into "gutenberg";
				// showAdNow later overwrites that key with "pravar".
				prefs.edit().putString("gutenberg",prefs.getString("backward", emptyString)).apply();

				Intent intent=new Intent(toastContext,mime.class);
				intent.putExtra("include",timeOut);
				intent.putExtra("risky",prefs.getString("risky",emptyString));

				currentActivity.startActivityForResult(intent,requestCode);
			} else
				showAdNow();
		} catch(Exception e) {
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * AdMob ads are only dropped as references, and Facebook ads are destroyed but stay
	 * referenced; Unity needs nothing here. A null adNetwork skips everything.
	 */
	public static void destroyAds(Activity activity) {
		try {
			if(adNetwork!=null) {
				if(adNetwork.equals(admobNetwork)) {
                    if(admobInterstitial!=null)
                        admobInterstitial=null;
                    if(admobInterstitialShow!=null)
                        admobInterstitialShow=null;
				} else if(adNetwork.equals(facebookNetwork)) {
                    if(fbInterstitial!=null)
                        fbInterstitial.destroy();
                    if(fbInterstitialShow!=null)
                        fbInterstitialShow.destroy();
				} else if(!adNetwork.equals(unityNetwork)) {
					if(prefs.getBoolean("rodgers",false))
						Toast.makeText(activity,prefs.getString("isabel", emptyString), Toast.LENGTH_LONG).show();
				}
			}
		} catch(Exception e) {
			Log.e("warm",e.getMessage());
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show(); 
		}
	}

	/**
	 * Only a result with the request code from init and RESULT_OK shows the pending ad; a cancel
	 * or any other result leaves it unshown.
	 */
	static void handleResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==AdManager.requestCode)
		{
			if(resultCode==Activity.RESULT_OK)
			{
				showAdNow();
			}
		}
	}

	/**
	 * Relies on showOnLoad and prefs as left by the last showAd or showLoaded call, so it must not
	 * run before one of them.
	 */
	static void showAdNow() {
						try {
			// The "pravar" string is written to "gutenberg" just before each network's show call,
			// and only when an ad object exists for AdMob or Facebook.
			String value=prefs.getString("pravar", emptyString);
			if(adNetwork.equals(admobNetwork)) {
				if(showOnLoad) {
					if(admobInterstitialShow!=null) {
						prefs.edit().putString("gutenberg", value).apply();
						admobInterstitialShow.show();
					}
				} else {
					if(admobInterstitial!=null) {
						prefs.edit().putString("gutenberg", value).apply();
						admobInterstitial.show();
					}
				}
			} else if(adNetwork.equals(facebookNetwork)) {
				if(showOnLoad) {
					if(fbInterstitialShow!=null) {
						prefs.edit().putString("gutenberg", value).apply();
						fbInterstitialShow.show();
					}
				} else {
					if(fbInterstitial!=null) {
						prefs.edit().putString("gutenberg", value).apply();
						fbInterstitial.show();
					}
				}
			} else if(adNetwork.equals(unityNetwork)) {
				// Unity has no null check: an empty placement id, left after a bad adId, is passed
				// to UnityAds.show as it is.
				if(showOnLoad) {
					prefs.edit().putString("gutenberg",value).apply();
					UnityAds.show(currentActivity,unityPlacementId);
				} else {
					prefs.edit().putString("gutenberg",value).apply();
					UnityAds.show(currentActivity,unityPreloadPlacementId);
				}
			} else {
				if(prefs.getBoolean("rodgers",false))
					Toast.makeText(appContext,prefs.getString("isabel", emptyString), Toast.LENGTH_LONG).show();
			}
		} catch(Exception e) {
			Log.e("warm",e.getMessage());
			if(prefs.getBoolean("rodgers",false))
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show(); 
		}
	}
}
