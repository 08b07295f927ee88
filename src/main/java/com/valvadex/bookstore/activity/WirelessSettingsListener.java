/*
 * Dialog button handler on the feedback screen that opens the system wireless settings.
 */
package com.valvadex.bookstore.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsListener implements DialogInterface.OnClickListener{
          final FeedbackActivity activity;     

         WirelessSettingsListener(FeedbackActivity feedbackactivity)
         {
              super();         
               activity = feedbackactivity;
        }

     public final void onClick(DialogInterface dialoginterface, int i) {
         // Request code 0 sends the result back to the activity's onActivityResult, whichever
         // button index was pressed.
         activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);   
     }
}
