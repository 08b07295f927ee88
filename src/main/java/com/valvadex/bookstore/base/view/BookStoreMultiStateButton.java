/*
 * Image button whose background and click listener switch by state key. setStates stores three
 * parallel arrays that share one index, plus a default key. The default key is only recorded, not
 * applied, so the look changes only when applyState is called.
 */
package com.valvadex.bookstore.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class BookStoreMultiStateButton extends ImageButton{
	

	public BookStoreMultiStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	/**
	 * 
	 * 状态标识数组
	 */
	public int[] stateKeys;
	/**
	 * 
	 * 状态背景数组
	 */
	public int[]  stateBackgrounds;
	/**
	 * 
	 * 状态点击事件数组
	 */
	public View.OnClickListener[] stateClickListeners;
	/**
	 * 
	 * 默认状态标识
	 */
	int state=0;

	
	
		/**
		 * 
		 *
		 * @Title: applyState
		 *
		 * @Description: 应用状态
		 *
		 * @param state
		 *
		 */
		public final void applyState(int state){
			//数据比对，如果找到，则设置
			for(int index=0;index<stateKeys.length;index++){
				// Every matching index is applied in turn, so with duplicate keys the last match
				// wins, and an unmatched key leaves the button as it was. setStates must run
				// first, and the other two arrays must be at least as long as stateKeys.
				if(stateKeys[index]==state){
					this.setBackgroundResource(stateBackgrounds[index]);
					this.setOnClickListener(stateClickListeners[index]);
				}
			}
			
		}
		
		/**
		 * 
		 *
		 * @Title: setStates
		 *
		 * @Description: 设置各种状态
		 *
		 * @param stateKeys
		 * @param stateBackgrounds
		 * @param stateClickListeners
		 * @param def
		 *
		 */
		public final void setStates(int[] stateKeys,int[] stateBackgrounds,View.OnClickListener[] stateClickListeners,int def){
			this.stateKeys=stateKeys;
			this.stateBackgrounds=stateBackgrounds;
			this.stateClickListeners=stateClickListeners;
			state=def;
		}
		
}
