/*
 * Puts the fetched book's icon into the info screen's image view, and does nothing when no icon is
 * set.
 */
package com.valvadex.bookstore.activity;

final class CoverUpdater
implements Runnable
{
final ZhaziInfoActivity activity;     

CoverUpdater(ZhaziInfoActivity zhaziInfoActivity)
{
  super();            
   activity = zhaziInfoActivity;
}        

public final void run() {
	if(activity.bookInfo.getIcon() != null)
            {
            activity.bookInfoImageView.setImageBitmap(activity.bookInfo.getIcon());
          }
       
}
}
