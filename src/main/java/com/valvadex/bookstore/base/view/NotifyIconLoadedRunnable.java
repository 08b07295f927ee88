package com.valvadex.bookstore.base.view;

final class NotifyIconLoadedRunnable implements Runnable {
	final ListLoadThread loader; 
	
	NotifyIconLoadedRunnable(ListLoadThread listLoadThread){
		loader=listLoadThread;
	}
	
	@Override
	public void run() {
		if (loader.outer.adapter != null) {
			loader.outer.adapter.notifyDataSetChanged();
		}
	}
	
}
