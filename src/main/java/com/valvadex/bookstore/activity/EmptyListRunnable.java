/*
 * Posted by LoadDownloadListThread when no matching books are found; its run does nothing.
 */
package com.valvadex.bookstore.activity;

final class EmptyListRunnable implements Runnable 
{
	final LoadDownloadListThread task;
	EmptyListRunnable(LoadDownloadListThread task)
	{
		this.task = task;
	}

	@Override
	public final void run() 
	{
	}

}
