/*
 * Runs after the download list loads. The first time, while downloadList is still null, it builds
 * the list through showDownloadList; after that it refreshes the adapter.
 */
package com.valvadex.bookstore.activity;

final class NotifyAdapterRunnable implements Runnable 
{
    final LoadDownloadListThread task;

	NotifyAdapterRunnable(LoadDownloadListThread task) 
	{
		this.task = task;
	}

	@Override
	public final void run() 
	{
			
		if (this.task.activity.downloadList == null) 
		{
				    this.task.activity.showDownloadList();
		} 
		else{
				    this.task.activity.adapter.notifyDataSetChanged();
				
		}
	}

}
