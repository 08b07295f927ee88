package com.valvadex.bookstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

 final class ZhaziDownloadStateReceiver extends BroadcastReceiver {
	  final ZhaziInfoActivity activity;       

	 ZhaziDownloadStateReceiver(ZhaziInfoActivity zhaziInfoActivity)
	 {
	       super();                           
	        activity = zhaziInfoActivity;
	 }

	          /**
	           * Forwards the broadcast extras to downloadStateHandler with what 100, so the update runs on
	           * the handler's thread. ZhaziDownloadStateHandler acts only on 100.
	           */
	          public final void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Message message = activity.downloadStateHandler.obtainMessage();
                message.what = 100;
                message.setData(bundle);
                activity.downloadStateHandler.sendMessage(message);    
       
    }
}
