/*
 * Sends user feedback. The back button closes the screen. The send button reads the feedback and
 * contact fields, then shows a network alert, starts a FeedbackSubmitThread behind a cancellable
 * progress dialog, or shows a toast that the feedback is empty. The activity handles clicks for
 * both buttons itself, wired up in onCreate.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.util.NetworkUtils;

public class FeedbackActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private ImageView sendButton;
	private EditText feedbackText;
	private EditText contactText;

	ProgressDialog loadingDialog;

	Boolean sent = true;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_back:
			this.finish();
			break;
		case R.id.feedback_send_btn:
			String feedback = feedbackText.getText().toString();
			String contacts = contactText.getText().toString();
			// An empty contact field is sent as "visitor".
			if (contacts == null || "".equals(contactText.getText().toString()))
				contacts = "visitor";
			else
				contacts = contactText.getText().toString();
				// Only the assignment above belongs to the else; from here on the code runs after
				// either branch, so contacts is set first.
				sent = true;
				if (!NetworkUtils.isNetworkAvailable(this)) {
					DialogInterface.OnClickListener listener = new WirelessSettingsListener(this);
					new AlertDialog.Builder(this)
							.setTitle(R.string.prompt)
							.setMessage(R.string.tip_net_error_info)
							.setPositiveButton(R.string.ok, listener)
							.show();
				} else if (feedback != null && !"".equals(feedback)) {
					loadingDialog = new ProgressDialog(
							FeedbackActivity.this);
					loadingDialog.setTitle(R.string.buttonsend);
					loadingDialog.setMessage(getString(R.string.sending));
					// The dialog can be cancelled, and the cancel listener is given the activity.
					loadingDialog.setCancelable(true);
					loadingDialog
							.setOnCancelListener(new FeedbackCancelListener(
									this));
					loadingDialog.show();
					new FeedbackSubmitThread(this, feedback, contacts)
							.start();
				} else
					Toast.makeText(this,
							R.string.fankuineirongkong, Toast.LENGTH_LONG)
							.show();
			break;
		default:
			break;
		}
		return;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		backButton = (ImageButton) findViewById(R.id.feedback_back);
		feedbackText = (EditText) findViewById(R.id.get_feedback);
		contactText = (EditText) findViewById(R.id.get_contact);
		sendButton = (ImageView) findViewById(R.id.feedback_send_btn);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

}
