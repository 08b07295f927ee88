/*
 * Applies download progress broadcasts, which ZhaziDownloadStateReceiver forwards, to the info
 * screen, but only for the book currently shown.
 */
package com.valvadex.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ZhaziDownloadStateHandler extends Handler
{
    final ZhaziInfoActivity activity;
       /**
        * It is created with no Looper argument, so it uses the looper of the thread that
        * constructs it.
        */
       ZhaziDownloadStateHandler(ZhaziInfoActivity zhaziInfoActivity)
         {
             super();               
            activity = zhaziInfoActivity;
        }
              /**
               * what 100 carries the extras from ZhaziDownloadStateReceiver. download_state and
               * download_localDownLoad go to updateDownloadState, and a missing download_state
               * reads as 0.
               */
              public final void handleMessage(Message message) {
              Bundle bundle = message.getData();
              switch(message.what){
              case 100:
                  String id = bundle.getString("id");
                  // Updates for another book id are dropped, and so is every update while bookId
                  // is null.
                  if(activity.bookId==null||!activity.bookId.equals(id))
                      break;
                   int state = bundle.getInt("download_state");
                     // A missing size extra reads as null and is passed on as it is.
                     String currentDownloadSize = bundle.getString("download_localDownLoad");
                    activity.updateDownloadState(state, currentDownloadSize);
                 break;
             default:
                 break;
        }
   
         }
}
