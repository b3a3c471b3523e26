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
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

public class spiral extends Activity
{
  SharedPreferences.Editor editor;
  SharedPreferences prefs;
  Button dismissButton;
  Button actionButton;
  String storePackage;
  String storeAppUriPrefix;
  String countdownMarker;
  String followMarker;
  String allAdsKey;
  int intentFlags;
  String followUriPrefix;
  String preloadKey;
  String followEveryOther;
  String webStoreUriPrefix;
  String rateOnlyMode;
  String followAlways;
  String showKey;
  String adShownMarker;
  String defaultFlags;
  String doneMarker;
  long saveCount;
  long totalSetCount;
  long totalSaveCount;
  long rateCount;
  long setCount;
  long promptCount;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // resumeCount is per activity instance, so a recreated activity treats its first resume as the
    // initial one again.
    this.resumeCount = 0L;
    this.prefs = getSharedPreferences("accept", Context.MODE_PRIVATE);
    

    this.doneMarker = this.prefs.getString("oaks", "");
    this.showKey = this.prefs.getString("depletion", "");
    this.preloadKey = this.prefs.getString("shouted", "");
    this.countdownMarker = this.prefs.getString("backward", "");
    this.adShownMarker = this.prefs.getString("pravar", "");
    this.followMarker = this.prefs.getString("blocking", "");
    this.allAdsKey = this.prefs.getString("detailed", "");
    this.followEveryOther = this.prefs.getString("repair", "");
    this.followAlways = this.prefs.getString("stunning", "");
    this.storePackage = this.prefs.getString("poisoning", "");
    this.storeAppUriPrefix = this.prefs.getString("tackles", "");
    this.webStoreUriPrefix = this.prefs.getString("cosmetic", "");
    this.followUriPrefix = this.prefs.getString("land", "");
    this.defaultFlags = this.prefs.getString("pragmatic", "");
    this.rateOnlyMode = this.prefs.getString("sanjivan", "");
    this.intentFlags = Integer.parseInt(this.prefs.getString("kobe", this.defaultFlags));
    
    getSharedPreferences("accept", Context.MODE_PRIVATE).edit().putString("gutenberg", this.doneMarker).apply();
    RemoteConfig config = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
    this.setCount = this.prefs.getLong("films", 0L);
    this.saveCount = this.prefs.getLong("kamalesh", 0L);
    this.totalSetCount = this.prefs.getLong("arbor", 0L);
    this.totalSaveCount = this.prefs.getLong("monroe", 0L);
    
    this.rateCount = this.prefs.getLong("telstra", 0L);
    
    this.promptCount = this.prefs.getLong("nishith", 0L);
     

    setContentView(R.layout.rulings);
    this.actionButton = findViewById(R.id.portals);
    this.actionButton.setText(this.prefs.getString("recurrent", ""));
    this.dismissButton = findViewById(R.id.misleading);
    this.dismissButton.setText(this.prefs.getString("anglican", ""));
    this.actionButton.setOnClickListener(new ActionListener(this));
    this.dismissButton.setOnClickListener(new DismissListener(this));
    Button buttonClose = findViewById(R.id.nanda);
     
    RatingBar ratingBar = findViewById(R.id.service);
    // The bar becomes visible only on the rating path below.
    ratingBar.setVisibility(View.GONE);
     
    buttonClose.setOnClickListener(new FinishListener(this));
    
    // A null value becomes "" before it is handed to AdRule.
    if (config.closeouts31 == null) {
      config.closeouts31 = "";
    }
    AdManager.init(this);
    AdRule showRule = new AdRule(config.closeouts31);
    
    boolean adDue = false;
    // rateCount is read from prefs rather than the field, so a value already stored counts even if
    // the field is stale.
    if ((AdManager.getStarCount(this, this.showKey) < showRule.maxShows) && (AdManager.getMultipliedCount(this, this.showKey) < showRule.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)) && (AdManager.shouldShowAd(this, this.showKey, showRule.startCount, showRule.multiple, showRule.maxDaily)))
    {
      adDue = true;
    }
    // The rating message is shown only while nothing has been sent to the store (rateCount < 1) and
    // fewer than five single-button prompts have been shown.
    if ((AdManager.getStarCount(this, this.allAdsKey) == 0L) && (!adDue) && (this.rateCount < 1L) && (this.promptCount < 5L))
    {
      TextView textViewMessage = findViewById(R.id.kundan);
      textViewMessage.setText(this.prefs.getString("kids", ""));
      ratingBar.setVisibility(View.VISIBLE);
      config = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
      if (config.closeouts32 == null) {
        config.closeouts32 = "";
      }
      if ((((!this.prefs.getBoolean("wished", false)) || (AdManager.getStarCount(this, this.allAdsKey) == 0L)) && (this.setCount + this.saveCount > config.rude) && (config.nabhoj.equals(this.rateOnlyMode))) || ((this.totalSetCount + this.totalSaveCount > 15L) && (this.setCount + this.saveCount > 1L)))
      {
        Button buttonNotNow = findViewById(R.id.misleading);
        buttonNotNow.setVisibility(View.GONE);
        Button buttonAction = findViewById(R.id.portals);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)buttonAction.getLayoutParams();
        // ALIGN_PARENT_RIGHT is cleared and CENTER_IN_PARENT is set, so the single remaining
        // button sits centred.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        buttonAction.setLayoutParams(layoutParams);
        this.editor = this.prefs.edit();
        // The stored count and the field both go up by one, which keeps them equal. The outer
        // check uses promptCount < 5, so this branch can run at most five times.
        this.editor.putLong("nishith", (this.prefs.getLong("nishith", 0L) + 1L));
        this.editor.apply();
        this.prefs = getSharedPreferences("accept", Context.MODE_PRIVATE);
        this.promptCount += 1L;
      }
    }
    else
    {
      TextView textViewMessage = findViewById(R.id.kundan);
      textViewMessage.setText(this.prefs.getString("chinmay", ""));
    }
    TextView textViewMessage = findViewById(R.id.certify);
    textViewMessage.setText(this.prefs.getString("tamila", ""));
    
    textViewMessage = findViewById(R.id.jay);
    textViewMessage.setText(this.prefs.getString("debris", ""));
    
    if (adDue)
    {
      AdManager.setAdNetwork(showRule.network);
      AdManager.loadAndShow(showRule.adId,this,showRule.timeOut,this.showKey);
    }
    if (config.closeouts32 == null) {
      config.closeouts32 = "";
    }
    AdRule preloadRule = new AdRule(config.closeouts32);
    if ((AdManager.getStarCount(this, this.preloadKey) < preloadRule.maxShows) && (AdManager.getMultipliedCount(this, this.preloadKey) < preloadRule.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)))
    {
      AdManager.setAdNetwork(preloadRule.network);
      AdManager.load(preloadRule.adId,this,this.preloadKey);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // "gutenberg" is put back to doneMarker when the activity is destroyed, as it is at creation.
    getSharedPreferences("accept", Context.MODE_PRIVATE).edit().putString("gutenberg", this.doneMarker).apply();
    super.onDestroy();
  }
  
  long resumeCount = 0L;
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.resumeCount += 1L;
     
    // The first onResume after onCreate leaves resumeCount at 1 and does nothing. Only a return to this
    // activity (resumeCount 2 or more) runs the checks below.
    if (this.resumeCount > 1L)
    {
      boolean stay = true;
      if (this.resumeCount > 1L)
      {
        // The outcome depends on what "gutenberg" holds on return. If it equals countdownMarker, the
        // activity stays. If it equals adShownMarker, it stays only when AdManager.placement equals
        // showKey. Any other value except doneMarker sets stay to false, and that finishes it.
        if (!getSharedPreferences("accept", Context.MODE_PRIVATE).getString("gutenberg", "").equals(this.countdownMarker)) {
          if (getSharedPreferences("accept", Context.MODE_PRIVATE).getString("gutenberg", "").equals(this.adShownMarker))
          {
            if (!AdManager.placement.equals(this.showKey))
            {
              stay = false;
            }
            else {
              stay = true;
            }
          }
          else if (!getSharedPreferences("accept", Context.MODE_PRIVATE).getString("gutenberg", "").equals(this.doneMarker)) {
            stay = false;
          }
        }
      }
      else {
        stay = false;
      }
      if (stay)
      {
        RemoteConfig config = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
        if (config.closeouts32 == null) {
          config.closeouts32 = "";
        }
        AdRule rule = new AdRule(config.closeouts32);
        if ((AdManager.getStarCount(this, this.preloadKey) < rule.maxShows) && (AdManager.getMultipliedCount(this, this.preloadKey) < rule.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)))
        {
          if (AdManager.isAdReady(this))
          {
            if (!AdManager.impressionKey.equals(this.preloadKey))
            {
              AdManager.destroyAds(this);
              AdManager.setAdNetwork(rule.network);
              AdManager.load(rule.adId,this,this.preloadKey);
            }
          }
          else
          {
            AdManager.setAdNetwork(rule.network);
            AdManager.load(rule.adId,this,this.preloadKey);
          }
        }
      }
      // Both branches put doneMarker back into "gutenberg", so the next resume starts from the same
      // baseline.
      if (!stay)
      {
        getSharedPreferences("accept", Context.MODE_PRIVATE).edit().putString("gutenberg", this.doneMarker).apply();
        finish();
      }
      else
      {
        getSharedPreferences("accept", Context.MODE_PRIVATE).edit().putString("gutenberg", this.doneMarker).apply();
      }
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    AdManager.handleResult(requestCode, resultCode, data);
  }
  
  // Opens the link with the preferred package if it can handle it, otherwise with the fallback link.
  public void openStore(Context context, String name)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.storeAppUriPrefix + name));
    boolean started = false;
    PackageManager manager = context.getPackageManager();
    List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
    Iterator<ResolveInfo> localIterator = infos.iterator();
    // Only the first resolved activity from the store package is started, then the loop
    // breaks. If none matches, the web store link is opened instead.
    for (;;)
    {
      if (localIterator.hasNext())
      {
        ResolveInfo info = localIterator.next();
        if (!info.activityInfo.applicationInfo.packageName.equals(this.storePackage)) {
          continue;
        }
        ActivityInfo activity = info.activityInfo;
        ComponentName component = new ComponentName(activity.applicationInfo.packageName, activity.name);
        // NEW_TASK lets a context that is not an activity start it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(component);
        context.startActivity(intent);
        started = true;
      }
      if (started == true) {
        break;
      }
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.webStoreUriPrefix + name)));
      break;
    }
  }
  
  class DismissListener
    implements View.OnClickListener
  {
    final spiral activity;
    
    DismissListener(spiral activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
      RemoteConfig config = new Gson().fromJson(spiral.this.prefs.getString("doyle", ""), RemoteConfig.class);
      if (config.closeouts32 == null) {
        config.closeouts32 = "";
      }
      AdRule rule = new AdRule(config.closeouts32);
      // The dismiss button finishes the activity unless every condition holds and
      // AdManager.isAdReady returns true.
      if ((AdManager.getStarCount(this.activity, spiral.this.preloadKey) < rule.maxShows) && (AdManager.getMultipliedCount(this.activity, spiral.this.preloadKey) < rule.maxClicks) && (spiral.this.prefs.getLong("telstra", 0L) < 1L) && (spiral.this.prefs.getBoolean("wished", false)) && (AdManager.shouldShowAd(this.activity, spiral.this.preloadKey, rule.startCount, rule.multiple, rule.maxDaily)))
      {
        if (AdManager.isAdReady(this.activity)) {
          AdManager.showAd(this.activity, rule.timeOut, spiral.this.preloadKey);
        }
        else {
          this.activity.finish();
        }
      }
      else {
        this.activity.finish();
      }
    }
  }
  
  class FinishListener
    implements View.OnClickListener
  {
    final spiral activity;
    
    FinishListener(spiral activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
      this.activity.finish();
    }
  }
  
  class ActionListener
    implements View.OnClickListener
  {
    /**
     * This is parsed once, when the listener is built in onCreate, so later changes to "doyle" are
     * not seen by onClick.
     */
    RemoteConfig config = new Gson().fromJson(spiral.this.prefs.getString("doyle", ""), RemoteConfig.class);
    final spiral activity;
    
    ActionListener(spiral activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
      if ((AdManager.getStarCount(this.activity, spiral.this.allAdsKey) == 0L) && (this.activity.rateCount < 1L) && (this.activity.promptCount < 5L))
      {
        try
        {
          spiral.this.openStore(this.activity, this.activity.getPackageName());
          this.activity.editor = this.activity.prefs.edit();
          // The counter is only bumped after openStore returns. An ActivityNotFoundException skips
          // it and finishes the activity.
          this.activity.editor.putLong("telstra", 1L + this.activity.prefs.getLong("telstra", 0L));
          this.activity.editor.apply();
          spiral.this.prefs = spiral.this.getSharedPreferences("accept", Context.MODE_PRIVATE);
          this.activity.rateCount += 1L;
        }
        catch (ActivityNotFoundException e)
        {
          this.activity.finish();
        }
      }
      else if ((((this.activity.setCount + this.activity.saveCount) % 2L == 0L) && (this.config.stevie.toLowerCase().equals(spiral.this.followEveryOther))) || (this.config.stevie.toLowerCase().equals(spiral.this.followAlways)))
      {
        Intent intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(spiral.this.followUriPrefix + this.activity.prefs.getString("soleil", "")));
        intentFacebook.addFlags(spiral.this.intentFlags);
        try
        {
          // This is written before starting the intent, so onResume finishes the activity on
          // return unless followMarker matches countdownMarker, adShownMarker or doneMarker.
          spiral.this.getSharedPreferences("accept", Context.MODE_PRIVATE).edit().putString("gutenberg", spiral.this.followMarker).apply();
          this.activity.startActivity(intentFacebook);
        }
        catch (ActivityNotFoundException e)
        {
          this.activity.finish();
        }
      }
      else
      {
        this.activity.startActivity(new Intent(this.activity, displaced.class));
      }
    }
  }
}
