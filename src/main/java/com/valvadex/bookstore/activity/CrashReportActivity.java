/*
 * Title-less screen built from the exception layout, whose two buttons hand off to
 * SendSuccessClickListener and BackToHomeClickListener; the layout and text view are looked up,
 * but only the buttons are wired here.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;

public class CrashReportActivity extends Activity {
	
	private LinearLayout contentLayout;
	private TextView bookMarksText;
	private Button postReportButton, nextTimeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, because Android requires window features before
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exception);
		
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		bookMarksText = (TextView) findViewById(R.id.myBookMarksText);
		postReportButton = (Button) findViewById(R.id.postReport);
		nextTimeButton = (Button) findViewById(R.id.nextTime);
		
		postReportButton.setOnClickListener(new SendSuccessClickListener(this));
		nextTimeButton.setOnClickListener(new BackToHomeClickListener(this));
	}
}
