/*
 * Shows the welcome layout and starts a SplashThread with this activity.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valvadex.bookstore.R;

public class WelcomeActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.welcome);
		new SplashThread(this).start();
	}
}
