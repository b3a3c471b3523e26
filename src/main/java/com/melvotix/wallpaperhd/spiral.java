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
  Button misleadingButton;
  Button portalsButton;
  String poisoning;
  String tackles;
  String backward;
  String blocking;
  String detailed;
  int intentFlags;
  String land;
  String shouted;
  String repair;
  String cosmetic;
  String sanjivan;
  String stunning;
  String depletion;
  String pravar;
  String pragmatic;
  String oaks;
  long kamalesh;
  long arbor;
  long monroe;
  long telstra;
  long films;
  long nishith;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // count is per activity instance, so a recreated activity treats its first resume as the
    // initial one again.
    this.count = 0L;
    this.prefs = getSharedPreferences("accept", 0);
    

    this.oaks = this.prefs.getString("oaks", "");
    this.depletion = this.prefs.getString("depletion", "");
    this.shouted = this.prefs.getString("shouted", "");
    this.backward = this.prefs.getString("backward", "");
    this.pravar = this.prefs.getString("pravar", "");
    this.blocking = this.prefs.getString("blocking", "");
    this.detailed = this.prefs.getString("detailed", "");
    this.repair = this.prefs.getString("repair", "");
    this.stunning = this.prefs.getString("stunning", "");
    this.poisoning = this.prefs.getString("poisoning", "");
    this.tackles = this.prefs.getString("tackles", "");
    this.cosmetic = this.prefs.getString("cosmetic", "");
    this.land = this.prefs.getString("land", "");
    this.pragmatic = this.prefs.getString("pragmatic", "");
    this.sanjivan = this.prefs.getString("sanjivan", "");
    this.intentFlags = Integer.parseInt(this.prefs.getString("kobe", this.pragmatic));
    
    getSharedPreferences("accept", 0).edit().putString("gutenberg", this.oaks).apply();
    RemoteConfig cb = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
    this.films = this.prefs.getLong("films", 0L);
    this.kamalesh = this.prefs.getLong("kamalesh", 0L);
    this.arbor = this.prefs.getLong("arbor", 0L);
    this.monroe = this.prefs.getLong("monroe", 0L);
    
    this.telstra = this.prefs.getLong("telstra", 0L);
    
    this.nishith = this.prefs.getLong("nishith", 0L);
     

    setContentView(R.layout.rulings);
    this.portalsButton = ((Button)findViewById(R.id.portals));
    this.portalsButton.setText(this.prefs.getString("recurrent", ""));
    this.misleadingButton = ((Button)findViewById(R.id.misleading));
    this.misleadingButton.setText(this.prefs.getString("anglican", ""));
    this.portalsButton.setOnClickListener(new ActionListener(this));
    this.misleadingButton.setOnClickListener(new DismissListener(this));
    Button buttonStore = (Button)findViewById(R.id.nanda);
     
    RatingBar ratingBar = (RatingBar)findViewById(R.id.service);
    // 8 is View.GONE. The bar becomes visible (0) only on the rating path below.
    ratingBar.setVisibility(8);
     
    buttonStore.setOnClickListener(new FinishListener(this));
    
    // A null value becomes "" before it is handed to AdRule.
    if (cb.closeouts31 == null) {
      cb.closeouts31 = "";
    }
    AdManager.init(this);
    AdRule dm1 = new AdRule(cb.closeouts31);
    
    boolean dark = false;
    // telstra is read from prefs rather than the field, so a value already stored counts even if
    // the field is stale.
    if ((AdManager.getStarCount(this, this.depletion) < dm1.maxShows) && (AdManager.getMultipliedCount(this, this.depletion) < dm1.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)) && (AdManager.shouldShowAd(this, this.depletion, dm1.startCount, dm1.multiple, dm1.maxDaily)))
    {
      dark = true;
    }
    // The rating message is shown only while nothing has been sent to the store (telstra < 1) and
    // fewer than five single-button prompts have been shown.
    if ((AdManager.getStarCount(this, this.detailed) == 0L) && (dark == false) && (this.telstra < 1L) && (this.nishith < 5L))
    {
      TextView textViewMessage = (TextView)findViewById(R.id.kundan);
      String Msg = this.prefs.getString("kids", "");
      textViewMessage.setText(Msg);
      ratingBar.setVisibility(0);
      cb = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
      if (cb.closeouts32 == null) {
        cb.closeouts32 = "";
      }
      new AdRule(cb.closeouts32);
      if ((((!this.prefs.getBoolean("wished", false)) || (AdManager.getStarCount(this, this.detailed) == 0L)) && (this.films + this.kamalesh > cb.rude) && (cb.nabhoj.equals(this.sanjivan))) || ((this.arbor + this.monroe > 15L) && (this.films + this.kamalesh > 1L)))
      {
        Button buttonNotNow = (Button)findViewById(R.id.misleading);
        buttonNotNow.setVisibility(8);
        Button buttonLaterLyrics = (Button)findViewById(R.id.portals);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)buttonLaterLyrics.getLayoutParams();
        // Rule 11 (ALIGN_PARENT_RIGHT) is cleared and rule 13 (CENTER_IN_PARENT) is set to TRUE
        // (-1), so the single remaining button sits centred.
        layoutParams1.addRule(11, 0);
        layoutParams1.addRule(13, -1);
        buttonLaterLyrics.setLayoutParams(layoutParams1);
        this.editor = this.prefs.edit();
        // The stored count and the field both go up by one, which keeps them equal. The outer
        // check uses nishith < 5, so this branch can run at most five times.
        this.editor.putLong("nishith", (this.prefs.getLong("nishith", 0L) + 1L));
        this.editor.apply();
        this.prefs = getSharedPreferences("accept", 0);
        this.nishith += 1L;
      }
    }
    else
    {
      TextView textViewMessage = (TextView)findViewById(R.id.kundan);
      String Msg = this.prefs.getString("chinmay", "");
      textViewMessage.setText(Msg);
    }
    TextView textViewMessage = (TextView)findViewById(R.id.certify);
    String Msgxml = this.prefs.getString("tamila", "");
    textViewMessage.setText(Msgxml);
    
    textViewMessage = (TextView)findViewById(R.id.jay);
    Msgxml = this.prefs.getString("debris", "");
    textViewMessage.setText(Msgxml);
    
    if (dark == true)
    {
      AdManager.setAdNetwork(dm1.network);
      AdManager.loadAndShow(dm1.adId,this,dm1.timeOut,this.depletion);
    }
    if (cb.closeouts32 == null) {
      cb.closeouts32 = "";
    }
    AdRule dm2 = new AdRule(cb.closeouts32);
    if ((AdManager.getStarCount(this, this.shouted) < dm2.maxShows) && (AdManager.getMultipliedCount(this, this.shouted) < dm2.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)))
    {
      AdManager.setAdNetwork(dm2.network);
      AdManager.load(dm2.adId,this,this.shouted);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // "gutenberg" is put back to oaks when the activity is destroyed, as it is at creation.
    getSharedPreferences("accept", 0).edit().putString("gutenberg", this.oaks).apply();
    super.onDestroy();
  }
  
  long count = 0L;
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.count += 1L;
     
    // The first onResume after onCreate leaves count at 1 and does nothing. Only a return to this
    // activity (count 2 or more) runs the checks below.
    if (this.count > 1L)
    {
      boolean dark = true;
      if (this.count > 1L)
      {
        // The outcome depends on what "gutenberg" holds on return. If it equals backward, dark
        // stays true. If it equals pravar, dark is true only when AdManager.placement equals depletion.
        // Any other value except oaks sets dark to false, and that finishes the activity.
        if (!getSharedPreferences("accept", 0).getString("gutenberg", "").equals(this.backward)) {
          if (getSharedPreferences("accept", 0).getString("gutenberg", "").equals(this.pravar))
          {
            if (!AdManager.placement.equals(this.depletion))
            {
              AdManager.placement.equals(this.shouted);
              dark = false;
            }
            else {
              dark = true;
            }
          }
          else if (!getSharedPreferences("accept", 0).getString("gutenberg", "").equals(this.oaks)) {
            dark = false;
          }
        }
      }
      else {
        dark = false;
      }
      if (dark == true)
      {
        RemoteConfig cb = new Gson().fromJson(this.prefs.getString("doyle", ""), RemoteConfig.class);
        if (cb.closeouts32 == null) {
          cb.closeouts32 = "";
        }
        AdRule dm1 = new AdRule(cb.closeouts32);
        if ((AdManager.getStarCount(this, this.shouted) < dm1.maxShows) && (AdManager.getMultipliedCount(this, this.shouted) < dm1.maxClicks) && (this.prefs.getLong("telstra", 0L) < 1L) && (this.prefs.getBoolean("wished", false)))
        {
          if (AdManager.isAdReady(this))
          {
            if (!AdManager.impressionKey.equals(this.shouted))
            {
              AdManager.destroyAds(this);
              AdManager.setAdNetwork(dm1.network);
              AdManager.load(dm1.adId,this,this.shouted);
            }
          }
          else
          {
            AdManager.setAdNetwork(dm1.network);
            AdManager.load(dm1.adId,this,this.shouted);
          }
        }
      }
      // Both branches put oaks back into "gutenberg", so the next resume starts from the same
      // baseline.
      if (dark == false)
      {
        getSharedPreferences("accept", 0).edit().putString("gutenberg", this.oaks).apply();
        finish();
      }
      else
      {
        getSharedPreferences("accept", 0).edit().putString("gutenberg", this.oaks).apply();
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
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.tackles + name));
    boolean check = false;
    PackageManager manager = context.getPackageManager();
    List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
    Iterator localIterator = infos.iterator();
    // Only the first resolved activity from the poisoning package is started, then the loop
    // breaks. If none matches, the cosmetic-prefixed link is opened instead.
    for (;;)
    {
      if (localIterator.hasNext())
      {
        ResolveInfo info = (ResolveInfo)localIterator.next();
        if (!info.activityInfo.applicationInfo.packageName.equals(this.poisoning)) {
          continue;
        }
        ActivityInfo activity = info.activityInfo;
        ComponentName name1 = new ComponentName(activity.applicationInfo.packageName, activity.name);
        // These add FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and
        // FLAG_ACTIVITY_CLEAR_TOP, so a non-activity context can also start it.
        intent.addFlags(268435456);
        intent.addFlags(2097152);
        intent.addFlags(67108864);
        intent.setComponent(name1);
        context.startActivity(intent);
        check = true;
      }
      if (check == true) {
        break;
      }
      context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.cosmetic + name)));
      break;
    }
  }
  
  class DismissListener
    implements View.OnClickListener
  {
    final spiral activity;
    
    DismissListener(spiral paramspiral)
    {
      this.activity = paramspiral;
    }
    
    @Override
    public void onClick(View v)
    {
      RemoteConfig cb = new Gson().fromJson(spiral.this.prefs.getString("doyle", ""), RemoteConfig.class);
      if (cb.closeouts32 == null) {
        cb.closeouts32 = "";
      }
      AdRule dm1 = new AdRule(cb.closeouts32);
      // The dismiss button finishes the activity unless every condition holds and
      // AdManager.isAdReady returns true.
      if ((AdManager.getStarCount(this.activity, spiral.this.shouted) < dm1.maxShows) && (AdManager.getMultipliedCount(this.activity, spiral.this.shouted) < dm1.maxClicks) && (spiral.this.prefs.getLong("telstra", 0L) < 1L) && (spiral.this.prefs.getBoolean("wished", false)) && (AdManager.shouldShowAd(this.activity, spiral.this.shouted, dm1.startCount, dm1.multiple, dm1.maxDaily)))
      {
        if (AdManager.isAdReady(this.activity)) {
          AdManager.showAd(this.activity, dm1.timeOut, spiral.this.shouted);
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
    
    FinishListener(spiral paramspiral)
    {
      this.activity = paramspiral;
    }
    
    @Override
    public void onClick(View paramView)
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
    RemoteConfig cb = new Gson().fromJson(spiral.this.prefs.getString("doyle", ""), RemoteConfig.class);
    final spiral activity;
    
    ActionListener(spiral paramspiral)
    {
      this.activity = paramspiral;
    }
    
    @Override
    public void onClick(View paramView)
    {
      if ((AdManager.getStarCount(this.activity, spiral.this.detailed) == 0L) && (this.activity.telstra < 1L) && (this.activity.nishith < 5L))
      {
        try
        {
          spiral.this.openStore(this.activity, this.activity.getPackageName());
          this.activity.editor = this.activity.prefs.edit();
          // The counter is only bumped after openStore returns. An ActivityNotFoundException skips
          // it and finishes the activity.
          this.activity.editor.putLong("telstra", 1L + this.activity.prefs.getLong("telstra", 0L));
          this.activity.editor.apply();
          spiral.this.prefs = spiral.this.getSharedPreferences("accept", 0);
          this.activity.telstra += 1L;
        }
        catch (ActivityNotFoundException e)
        {
          this.activity.finish();
        }
      }
      else if ((((this.activity.films + this.activity.kamalesh) % 2L == 0L) && (this.cb.stevie.toLowerCase().equals(spiral.this.repair))) || (this.cb.stevie.toLowerCase().equals(spiral.this.stunning)))
      {
        Intent intentFacebook = new Intent("android.intent.action.VIEW", Uri.parse(spiral.this.land + this.activity.prefs.getString("soleil", "")));
        intentFacebook.addFlags(spiral.this.intentFlags);
        try
        {
          // This is written before starting the intent, so onResume finishes the activity on
          // return unless blocking matches backward, pravar or oaks.
          spiral.this.getSharedPreferences("accept", 0).edit().putString("gutenberg", spiral.this.blocking).apply();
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
