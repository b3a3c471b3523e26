/*
 * Shows a full-screen page with a centered white message taken from the launching intent, and if a
 * positive duration was given, finishes after that many milliseconds with RESULT_OK. onCreate
 * reads the "include" duration and "risky" text from the extras, copies the "backward" preference
 * into "gutenberg", and builds the layout in code. The result intent carries an empty string under
 * the extra name stored in "leukemia".
 */
package com.melvotix.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mime extends Activity {

	SharedPreferences prefs;
	String extraKey;

	String message;

	Bundle extras;

	long durationMillis;

	CountDownTimer timer;


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		extras = getIntent().getExtras();
		// Without extras the page shows no text and, with a zero duration, stays until the user
		// leaves it.
		if(extras==null)
		{
			durationMillis = 0;
			message = "";
		}else{
			// getLong returns 0 when "include" is absent, which also disables the timer.
			durationMillis = extras.getLong("include");
			message = extras.getString("risky");
		}

		prefs = getSharedPreferences("accept", Context.MODE_PRIVATE);
		extraKey = prefs.getString("leukemia", "");

		SharedPreferences.Editor editor = getSharedPreferences("accept", Context.MODE_PRIVATE).edit();
		editor.putString("gutenberg", prefs.getString("backward", ""));
		editor.apply();

		// requestWindowFeature must come before setContentView, or the system throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout rl = new RelativeLayout(this);
		TextView tv = new TextView(this);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(params2);

		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		tv.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl.addView(tv, params);

		setContentView(rl);

		if (durationMillis>0) {
			// The tick interval equals the whole duration, so onTick does no work and onFinish
			// fires once, for example after 3000 ms when "include" is 3000.
			timer = new CountDownTimer(durationMillis, durationMillis) {

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					Intent returnIntent = new Intent();
					returnIntent.putExtra(extraKey,"");
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}.start();
		}
	}
	@Override
	protected void onDestroy() {
		// A page left before its time is up gets no result and is not finished again.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
