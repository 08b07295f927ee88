package com.valvadex.bookstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * Forwards each download-state broadcast's extras to progressHandler as message 100, moving the
 * handling onto the handler's thread.
 */
final class DownloadStateReceiver extends BroadcastReceiver 
{

	final BookDownloadDialogActivity activity;

	DownloadStateReceiver(BookDownloadDialogActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
			    Bundle bundle = intent.getExtras();
			    
			    Message msg = activity.progressHandler.obtainMessage();
			    
			                        
			    msg.what = 100;
			    msg.setData(bundle);
			    activity.progressHandler.sendMessage(msg);
	}

}
