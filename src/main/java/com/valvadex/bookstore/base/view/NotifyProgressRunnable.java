package com.valvadex.bookstore.base.view;

final class NotifyProgressRunnable implements Runnable {
	final ListLoadThread loader;
	
	NotifyProgressRunnable(ListLoadThread listLoadThread){
		loader=listLoadThread;
	}

	@Override
	public void run() {
		if (loader.outer.adapter != null) {
			loader.outer.adapter.notifyDataSetChanged();
		}

	}

}
