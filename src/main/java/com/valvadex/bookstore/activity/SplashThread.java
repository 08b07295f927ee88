/*
 * Holds the welcome screen for two seconds, then opens BookStoreActivity and closes the welcome
 * screen.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;

final class SplashThread extends Thread
{ 
    final WelcomeActivity activity;
    SplashThread(WelcomeActivity welcomeactivity)
    {
        super();                    
         activity = welcomeactivity;
    }
    public final void run() {
       try {
           sleep(2000L);
           Intent intent = new Intent(activity, BookStoreActivity.class);         
           activity.startActivity(intent);
           activity.finish();
      } catch (InterruptedException e) {            
          // An interrupted wait is only logged, so the store does not open and the welcome screen
          // stays.
          e.printStackTrace();
      }          
  } 

   
}
