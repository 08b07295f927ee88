/*
 * Loads, on a background thread, the books in download states 1, 2 or 4 from the database into the
 * activity's books list. It then posts NotifyAdapterRunnable to the activity's handler, or
 * EmptyListRunnable if there are no results.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.ArrayList;
import java.util.Vector;

final class LoadDownloadListThread extends Thread 
{

	final BookDownloadDialogActivity activity;

	LoadDownloadListThread(BookDownloadDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
		  try 
		    {
		             	   // The helper and DAO are created here, off the main thread, and stored
		             	   // on the activity.
		             	   activity.dbHelper=new DatabaseHelper(this.activity);
					  
					        activity.bookDao = new BookDao(activity.dbHelper);
					  
						    Vector<BookInfoVO> resultList = activity.bookDao
					  
					      	.getBooksByState(new int[]{1, 2, 4});
					  
		                   if ((resultList != null) && (resultList.size() > 0))
		                   {
		                	   
		                	       if (activity.books == null)
		                	    	   activity.books = new ArrayList<>();
		                	    	        // The list is cleared before refilling, so running the
		                	    	        // thread again does not add duplicates.
		                	    	        activity.books
					                                                           .clear();
												for (BookInfoVO item : resultList) 
												{
														activity.books.add(item);
												}
												// The view update is posted to the handler instead
												// of being run from this thread.
												activity.handler
												.post(new NotifyAdapterRunnable(this));
							} else {
						                  activity.handler.post(new EmptyListRunnable(this));
							}
					
						} catch (Exception e) {
				
							e.printStackTrace();
					}
				
			}

}
