/*
 * Displays the book information layout and does no data loading or event handling of its own.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valvadex.bookstore.R;

public class BookContentActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_info_layout);
	}

}
