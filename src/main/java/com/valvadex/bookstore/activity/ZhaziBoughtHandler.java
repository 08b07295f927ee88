/*
 * Handles a purchase result for the info screen. It records the book as bought, updates the read
 * state and closes the pay dialog. It then starts a download unless the stored record already has
 * download state 3.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ZhaziBoughtHandler extends Handler{
    final ZhaziInfoActivity activity;    

    ZhaziBoughtHandler(ZhaziInfoActivity zhaziInfoActivity)
    {
          super();                  
         activity = zhaziInfoActivity; 
   }  

	         public final void handleMessage(Message message) {
              // The helper and repository are created here only when still null, so any set
              // earlier by BookInfoLoadThread are reused.
              if(activity.dbHelper==null) 
                   activity.dbHelper = new DatabaseHelper(activity); 
              if(activity.bookInfoRepository==null) 
                 activity.bookInfoRepository = new BookDao(activity.dbHelper);
                   // The message must carry the purchased book as a Parcelable under bookInfoVO.
                   BookInfoVO bookinfovo = (BookInfoVO)message.getData().getParcelable("bookInfoVO");
                 activity.bookInfoRepository.markBought(bookinfovo);
                  activity.updateReadState(bookinfovo);
                  activity.payDialog.dismiss();
                  // The local record is read again after markBought, so the check below sees the
                  // stored row. That row must exist, because its state is read without a null
                  // check.
                  activity.localBookInfo = activity.bookInfoRepository.getBook(activity.bookId);
                if(activity.localBookInfo.getDownloadState()!=3){
                   Intent intent = new Intent(activity, ResumeDownloadService.class);
                       intent.setAction("book_download_action");
                       Bundle bundle = new Bundle();
                    bundle.putInt("ops", 0);     
                   bundle.putParcelable("TaskVO", bookinfovo);
                     intent.putExtras(bundle);
                    activity.startService(intent); 
               }
            }
      }
