/*
 * Shows the about screen and hands each tappable element to its own listener class, each built
 * with this activity. Everything happens once in onCreate: the layout is set first, because
 * findViewById only finds views after setContentView, then the three rows and the back button get
 * their listeners.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvadex.bookstore.R;

public class AboutActivity extends Activity {

	
	
	private LinearLayout weiboView;
	
	private LinearLayout feedbackView;
	
	private LinearLayout serviceEmailView;
	
	private ImageButton backButton;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_me);
		
		weiboView = (LinearLayout) findViewById(R.id.xinlangweibo);
		
		feedbackView = (LinearLayout) findViewById(R.id.fankui);
		
		serviceEmailView = (LinearLayout) findViewById(R.id.kefuyouxiang);
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		
		backButton.setOnClickListener(new AboutCloseClickListener(this));
		
		weiboView.setOnClickListener(new WeiboClickListener(this));
		 
		feedbackView.setOnClickListener(new FeedbackClickListener(this));
		
		serviceEmailView.setOnClickListener(new ServiceEmailClickListener(this));
		
	}
}
