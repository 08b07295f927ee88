/*
 * Handles message 100, which carries a download update made of an id and a progress value. It
 * finds the first book in the activity's list with that id, updates either its state or its stored
 * progress, and refreshes the adapter. Any other message code is ignored. Since this runs on the
 * handler's thread, the list and adapter changes happen there.
 */
package com.valvadex.bookstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvadex.bookstore.config.AppSettings;

final class DownloadProgressHandler extends Handler 
{

	final BookDownloadDialogActivity activity;

	DownloadProgressHandler(BookDownloadDialogActivity activity) 
	{
	   this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Bundle bundle=msg.getData();
		switch(msg.what)
		{
		         case 100:
		


                                 // A null list counts as empty, so the loop does not run.
                                 int len=activity.books!=null?activity.books.size():0;
                                 int index=-1;
                                 String  id=bundle.getString("id");
                                 int progress=bundle.getInt("progress");	                                 
					             try
					             {
		
					        	        for(index=0;index<len;index++)
					        	        {
							        	
						        	        
						        	        // A missing id throws inside the try and is printed,
						        	        // leaving every book unchanged.
						        	        if(id.equals(activity.books.get(index).getId()))
						        	        {
						        	        		// Progress 100 is stored and sets state 3. Progress
						        	        		// -1 sets state 4, and -2 sets state 2. Any other
						        	        		// value, e.g. 45, is stored as progress with no
						        	        		// change of state.
						        	        		if(progress==100)
						        	        	{
						        	        			// Progress is keyed by book id in
						        	        			// AppSettings.downloadProgress, which DownloadListAdapter
						        	        			// reads for its progress bars.
						        	        			AppSettings.downloadProgress.put(String.valueOf(id), progress);
						        	
						                                activity.books.get(index).setDownloadState(3);
						                                  
											}else if(progress==-1) {
																	
							                                    activity.books.get(index).setDownloadState(4);
							                                   
								        	                    }
						        	        				else if(progress==-2) 
						        	        				{
						        	
						        	        					activity.books.get(index).setDownloadState(2);
						        	
							                                 }
						        	        				else
						                                      {
						        	        					      AppSettings.downloadProgress.put(String.valueOf(id), progress);
						        	        					  
						                                      }
												 // The adapter is null until the list has been shown,
												 // so only the data is updated before then.
												 if(activity.adapter!=null)
												 {
											          activity.adapter.notifyDataSetChanged();
												 }
							        	                  // Stops at the first matching book, so a later book
							        	                  // with the same id is not updated.
							        	                  break;
					        	 
						                         }
					        	        }
			       			}catch(Exception e){
				
			                	    e.printStackTrace();
			       			}

		         break;
		         
		default:break;
		}
		
	}

}
