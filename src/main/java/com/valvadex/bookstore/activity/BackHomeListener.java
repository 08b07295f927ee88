/*
 * Click handler that goes back from the book info screen to BookStoreActivity and closes the info
 * screen.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class BackHomeListener implements View.OnClickListener{
 final ZhaziInfoActivity activity;        

 BackHomeListener(ZhaziInfoActivity zhaziInfoActivity)
 {
     super();                  
      activity = zhaziInfoActivity; 
 }

    public final void onClick(View view) {   
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), BookStoreActivity.class); 
                // An existing BookStoreActivity is brought forward rather than stacked anew, and it receives the backHomeActivity
                // extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);    
                intent.putExtra("backHomeActivity", true);  
                activity.startActivity(intent);
                 // Finishing after startActivity takes the info screen off the back stack, so
                 // pressing back from the store does not return to it.
                 activity.finish();
          } 
}
