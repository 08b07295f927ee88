package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valvadex.bookstore.R;

/**
 * Opens a mail to the service address (R.string.service_email).
 */
final class ServiceEmailClickListener implements View.OnClickListener {

	final AboutActivity activity;

	ServiceEmailClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.service_email)));
		activity.startActivity(intent);
	}

}
