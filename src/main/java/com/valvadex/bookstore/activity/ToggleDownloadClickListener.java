/*
 * Toggles the download of the book at the clicked row's tagged position by sending commands to
 * ResumeDownloadService. A book in state 0 or 1 gets ops 1 and is marked state 2. A book in state
 * 2 gets ops 0 with its epub as the download URL and is marked state 1. A book in state 4 gets ops
 * 0 and keeps its state. Any other state does nothing.
 */
package com.valvadex.bookstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvadex.bookstore.service.ResumeDownloadService;
import com.valvadex.bookstore.vo.BookInfoVO;

final class ToggleDownloadClickListener implements View.OnClickListener 
{
	final DownloadListAdapter adapter;
	
	ToggleDownloadClickListener(DownloadListAdapter adapter) 
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) 
	{
			            int position=(Integer) view.getTag();
			            BookInfoVO taskVo = this.adapter.activity.books.get(position);
                        
						// This matches the adapter's rule that states 0 and 1 show the pause icon,
						// so this branch answers a pause tap.
						if((taskVo.getDownloadState()==1)
							||(taskVo.getDownloadState()==0))
                        {
								   	                                      
								   Intent intent=new Intent(this.adapter.activity,ResumeDownloadService.class);
					       
								   intent.setAction("book_download_action");
					 
								   Bundle bundle=new Bundle();
						  
								   bundle.putParcelable("TaskVO", taskVo);
				           
								   bundle.putInt("ops", 1);
						   
								   intent.putExtras(bundle);
					   			   
								   this.adapter.activity.startService(intent);
								   // The state changes locally right after the intent, so the next
								   // bind shows the start icon without waiting for a broadcast.
								   taskVo.setDownloadState(2);
						
						
					}else {
						    if(taskVo.getDownloadState()==2)
						       {     
							         System.out.println("开始下载按钮点击ddddddddddd"+position);
							        // The download URL is set to the epub value before the book is
							        // parcelled, so TaskVO carries it to the service.
							        taskVo.setDownloadUrl(taskVo.getEpub());
		                            Intent intent=new Intent(this.adapter.activity,ResumeDownloadService.class);
		                   
		                            intent.setAction("book_download_action");
		           
		                            Bundle bundle=new Bundle();
		                   
		                            bundle.putInt("ops", 0);
		                            
		                            bundle.putParcelable("TaskVO", taskVo);
		                   
		                            intent.putExtras(bundle);
		                   
		                            this.adapter.activity.startService(intent);
		                            
		                            
		                            taskVo.setDownloadState(1);
		                           
		                           
						        }else if(taskVo.getDownloadState()==4)
						        {
		                   
						        	 taskVo.setDownloadUrl(taskVo.getEpub());
				                   
		                            Intent intent=new Intent(this.adapter.activity,ResumeDownloadService.class);
				                   
		                            intent.setAction("book_download_action");
		           
		                            Bundle bundle=new Bundle();
				                   
		                            bundle.putInt("ops", 0);
				                    
		                            bundle.putParcelable("TaskVO", taskVo);
		                   
		                            intent.putExtras(bundle);
			                   			   
		                            this.adapter.activity.startService(intent);
						        	
						        }
                          }
			
	}

}
