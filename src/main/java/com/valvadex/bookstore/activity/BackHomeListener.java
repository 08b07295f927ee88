package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.view.View;

final class BackHomeListener implements View.OnClickListener{
 final ZhaziInfoActivity activity;        

 BackHomeListener(ZhaziInfoActivity zhazibookinfoActivity)
 {
     super();                  
      activity = zhazibookinfoActivity; 
 }

    public final void onClick(View view) {   
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), BookStoreActivity.class); 
                // 0x20000 is FLAG_ACTIVITY_REORDER_TO_FRONT. An existing BookStoreActivity is
                // brought forward rather than stacked anew, and it receives the backHomeActivity
                // extra.
                intent.setFlags(0x20000);    
                intent.putExtra("backHomeActivity", true);  
                activity.startActivity(intent);
                 activity.finish();
          } 
}
