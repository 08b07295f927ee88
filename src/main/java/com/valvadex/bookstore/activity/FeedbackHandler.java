/*
 * Delivers the result of a feedback submission on the looper it is built with;
 * FeedbackSubmitThread builds it on the main looper.
 */
package com.valvadex.bookstore.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.valvadex.bookstore.R;

public final class FeedbackHandler extends Handler {
	 final FeedbackActivity activity;

	    public FeedbackHandler(FeedbackActivity fa, Looper looper) {
	    	super(looper);
	        activity = fa;
	    }

	    public final void handleMessage(Message msg){
		     switch (msg.what) {  
		          case 0:  
		        	  // The dialog may already be gone, so it is dismissed only when it is present
		        	  // and showing.
		        	  if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
		        		   activity.loadingDialog.dismiss();
		        	  }
		        	   Toast.makeText(activity, R.string.fasongchenggong,   
		        		             Toast.LENGTH_LONG).show(); 
			     		 // Only success closes the feedback screen. With what 1 the screen stays
			     		 // open after the toast.
			     		 activity.finish();
			     	
		               break;  
		          case 1:  
		        	  if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
		        		   activity.loadingDialog.dismiss();
		        	  }
		        	   Toast.makeText(activity,R.string.fasongshibai,   
		        		             Toast.LENGTH_LONG).show(); 
		               break;  	  
		          // Any other what value is ignored.
		          default :  
		         	      break;  
		         		     }  
		  		     } 
}
