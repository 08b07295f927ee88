/*
 * Sends the feedback text and contact off the UI thread. The result goes to a FeedbackHandler on
 * the main looper, with what 0 for success and what 1 for failure. The activity's sent flag, which
 * FeedbackCancelListener clears, decides whether any result is reported.
 */
package com.valvadex.bookstore.activity;

import android.os.Looper;
import android.os.Message;

import com.valvadex.bookstore.base.api.SuggestionApi;
import com.valvadex.bookstore.base.error.ApiException;

final class FeedbackSubmitThread extends Thread
{
    private final String contact;
    private final String feedback;
    final FeedbackActivity activity;            

    FeedbackSubmitThread(FeedbackActivity feedbackactivity, String feedback, String contact)
    {
        super();        
         activity = feedbackactivity;
         this.feedback = feedback;
         this.contact = contact;
    }                                                       

    public final void run() {
        try {
              // This network call blocks, which is why the work runs on its own thread.
              String reply = SuggestionApi.sendSuggestion(feedback, contact);
              // If the dialog was cancelled in the meantime, nothing is sent. Only the exact reply
              // "success" gives what 0. Any other reply, null or an error answer included, gives
              // what 1.
              if(activity.sent)
   {
                 if("success".equals(reply))
                    {
                      // A new handler bound to the main looper is made for each message, so
                      // handleMessage runs on the UI thread, where the dialog and toast can be
                      // changed.
                      FeedbackHandler feedbackhandler = new FeedbackHandler(activity,Looper.getMainLooper());
                      Message message = new Message();
                      message.what = 0;
                      feedbackhandler.sendMessage(message);                                        
                 } else
                 {
                       FeedbackHandler feedbackhandler1 = new FeedbackHandler(activity,Looper.getMainLooper());
                       Message message1 = new Message();
                       message1.what = 1;
                       feedbackhandler1.sendMessage(message1);
                  }
               }
           }catch(ApiException e) {
             e.printStackTrace();
             // An API error also reports failure, but only while sent is still true.
             if(activity.sent)
                 new FeedbackHandler(activity,Looper.getMainLooper()).sendEmptyMessage(1);
         }
    }
}
