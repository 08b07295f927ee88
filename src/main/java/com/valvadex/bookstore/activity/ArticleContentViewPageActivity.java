/*
 * Shows a magazine's articles as swipeable pages and applies the reader's saved display settings
 * to the screen. onCreate loads SettingsVO through BookDao, saves the system brightness and
 * screen-off timeout before writing the reader's values, reads the flag, book id, magazine and
 * start index from the intent, and attaches ArticlePagerAdapter and a page-change listener, both
 * given this activity. buildContentItems turns one article's stored contents into the rows a page
 * shows, and pageAdapters holds page adapters so refreshPageAdapters can redraw them all. The
 * options menu opens the catalog, popups for text size, brightness and backlight timeout, or
 * leaves through finishAndReturn. onResume re-applies the settings and onDestroy writes the
 * originals back.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.bookstore.BookStoreApplication;
import com.valvadex.bookstore.R;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.net.ImageLoader;
import com.valvadex.bookstore.util.ArticleStore;
import com.valvadex.bookstore.util.ShareHelper;
import com.valvadex.bookstore.vo.ArticleContentBindVO;
import com.valvadex.bookstore.vo.ArticleContentVO;
import com.valvadex.bookstore.vo.ArticleVO;
import com.valvadex.bookstore.vo.MagazineVO;
import com.valvadex.bookstore.vo.SettingsVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class ArticleContentViewPageActivity extends Activity implements  OnClickListener{
	
	
	
	
	/**
	 * Zero-based page to open; for flag 303 the intent's index is one-based and is reduced by one
	 * in onCreate.
	 */
	private int currentIndex = 0;
	
	ViewPager viewPager;
	
	
	private ArticlePagerAdapter pagerAdapter;
	
	private MagazineVO magazine;
	
	
	private String bookId;
	
    int flag;
	
	ArrayList<ArticleVO> articles;
	
	private ArticleStore articleStore;
	
	private ArrayList<ArticleContentVO> contents;
	
	LayoutInflater inflater;
	
	private PopupWindow brightnessPopup;
	
	private PopupWindow backlightPopup;
	
    private int screenWidth;
	
	private int screenHeight;
	
	
	/**
	 * System timeout read before this activity changes it; used when the saved timeout is 0 and
	 * again in onDestroy.
	 */
	private int originalScreenOffTimeout = -1;
	
	/**
	 * Saved screen-off timeout in milliseconds; 0 means keep the system's original value.
	 */
	int screenOffTime = 0  ;  
	/**
	 * System brightness from before the reader's level is applied, written back in onDestroy.
	 */
	int originalBrightness = 0;
	  
	int brightness = 0  ;  
	
	int textSize;
	
	SettingsVO settings;
	
	int textColor;
	
	ProgressDialog progressDialog;
	
	private TextView textView;
	
	/**
	 * Local image paths of each loaded article keyed by article id; rebuilding an article replaces
	 * its earlier list.
	 */
	private HashMap<Integer,ArrayList<String>> imageUrlMap;
	
	private  DatabaseHelper settingsHelper;
	
	BookDao settingsManager;
	
	int themeColor;
	
	                        
	
	/**
	 * Page adapters walked by refreshPageAdapters so every page can be redrawn at once.
	 */
	HashMap<Integer,ArticleContentAdapter> pageAdapters;
	
	Handler handler=new WeiboShareResultHandler(this);
	
	private Boolean initialized=true;
	
	private void finishAndReturn()
	{
		// Only flag 303 reports back: the curl page gets flag 401 and the current item plus one,
		// the one-based form that onCreate subtracts one from. Every flag finishes this activity.
		if (flag == 303) { 
		
		    String magId = magazine.getId();
			String magName = magazine.getName();
			int index=this.viewPager.getCurrentItem();
		  Intent intent = new Intent(this,ArticleCurlPageActivity.class);                                        
		  intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		  Bundle bundle = new Bundle();
		  bundle.putString("magId", magId);
		  bundle.putString("BookID", bookId);
		  bundle.putString("magName", magName);
		  bundle.putInt("flag", 401);
          bundle.putInt("index", index+1);
		  intent.putExtras(bundle);
		  this.startActivity(intent);
		}
		   
		this.finish();
	}
	
    /**
     * Reads the system brightness, returning 0 when the setting cannot be read.
     */
    private int getScreenBrightness() {  
		  
        int nowBrightnessValue = 0;      
        ContentResolver resolver = getContentResolver();      
        try {      
              
            nowBrightnessValue = android.provider.Settings.System.getInt(    
                    resolver, Settings.System.SCREEN_BRIGHTNESS);    
              
        } catch (Exception e) {      
            e.printStackTrace();      
        }      
        return nowBrightnessValue;      
    } 
    
	
	
	/**
	 * 设置当前Activity的亮度
	 * @param level
	 */
	final void setScreenBrightness(int level) {  
		
		 ContentResolver contentResolver = getContentResolver();  
		 // Writes the level into the system setting, then reads it back (-1 if missing) and
		 // mirrors it onto this window as a fraction: a stored 40 gives 0.4, while 0, -1 or
		 // anything above 100 fail the range check and leave the window's previous brightness in
		 // place.
		 android.provider.Settings.System.putInt(contentResolver,  
					android.provider.Settings.System.SCREEN_BRIGHTNESS,  
					level);  
		 int tmpInt = android.provider.Settings.System.getInt(getContentResolver(),   
                Settings.System.SCREEN_BRIGHTNESS, -1);  
         WindowManager.LayoutParams wl = getWindow().getAttributes();  
         float tmpFloat = (float)tmpInt / 100;  
  
         if (tmpFloat > 0 && tmpFloat <= 1) {  
                 wl.screenBrightness = tmpFloat;  
         }  
		 getWindow().setAttributes(wl);  
	}
	
	/**
	 * The icon at idx gets one drawable and the other three get the drawables they show when not
	 * chosen. Indexes 0, 1 and 2 have their own branches; any other value takes the last branch,
	 * which writes ivs[idx], so it has to be 3.
	 */
	static void updateTimeoutIcons(ImageView[] ivs, int idx) {
		if(idx==0)
		{
			ivs[idx].setImageResource(R.drawable.min12);
			ivs[1].setImageResource(R.drawable.min52);
			ivs[2].setImageResource(R.drawable.min152);
			ivs[3].setImageResource(R.drawable.forever2);
		}
		else if(idx==1)
		{
			ivs[idx].setImageResource(R.drawable.min5);
			ivs[0].setImageResource(R.drawable.min1);
			ivs[2].setImageResource(R.drawable.min152);
			ivs[3].setImageResource(R.drawable.forever2);
		}
		else if(idx==2)
		{
			ivs[idx].setImageResource(R.drawable.min15);
			ivs[0].setImageResource(R.drawable.min1);
			ivs[1].setImageResource(R.drawable.min52);
			ivs[3].setImageResource(R.drawable.forever2);
		}else{
			ivs[idx].setImageResource(R.drawable.forever1);
			ivs[0].setImageResource(R.drawable.min1);
			ivs[1].setImageResource(R.drawable.min52);
			ivs[2].setImageResource(R.drawable.min152);
		}
	}
	
	/**
	 * Returns the system screen-off timeout, or 0 if it cannot be read; that failure is not
	 * logged.
	 */
	private int getScreenOffTimeout() {
		int oldScreenOffTime = 0;
		try {
			oldScreenOffTime = android.provider.Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT);
		}
		catch (Exception localException) {
	
		}
		return oldScreenOffTime;
	
	}
	
	final void setScreenOffTimeout(int screenOffTime) {
		try {
			// A failed write is printed and otherwise ignored, so the caller cannot tell whether
			// the timeout changed.
			Settings.System.putInt(getContentResolver(),
			Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
			} catch (Exception localException) {
			localException.printStackTrace();
			}

			}
	
	//刷新所有页面的适配器
	static void refreshPageAdapters(ArticleContentViewPageActivity activity) {
		try {
			// A thrown exception ends the loop, so adapters after the failing one are not
			// notified.
			for (Integer key : activity.pageAdapters.keySet()) {
				activity.pageAdapters.get(key).notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
	
	public final ArrayList<ArticleContentBindVO> buildContentItems(int position) {
		int aId;
		// Only flag 303 carries an article list; any other flag loads contents for article id 0
		// and leaves the header row without a title.
		if(flag==303){
			aId = articles.get(position).getaId();
		}else{
		     
			aId = 0;
		}
		
		ArrayList<ArticleContentBindVO> vos = new ArrayList<ArticleContentBindVO>();
		
		final ArrayList<String> imageUrls=new ArrayList<String>();
		
		// The first row is always a type-1 text row holding the title, so it comes before the body
		// rows.
		ArticleContentBindVO vo1 = new ArticleContentBindVO();
        
		if(flag==303){
		
		vo1.setText(articles.get(position).getTitle());
		
		}
	
        vo1.setType(1);
        
		vos.add(vo1);
		// Cleared first, so contents that fail to load never show the previous article's.
		contents = null;
		try {
			contents = articleStore.getContents(bookId, aId);

		} catch (FileNotFoundException e1) {

			e1.printStackTrace();
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		
		// Empty or failed contents show a short toast and return null rather than a list holding
		// just the title row.
		if (contents != null && contents.size() > 0) {

			int mySize = contents.size();

			int myIndex = 0;

			while (myIndex < mySize) {

				if (contents.get(myIndex).getIsImg() == 1)         //如果该内容为图片
				{

					ArticleContentBindVO vo = new ArticleContentBindVO();
                    
					
					vo.setaId(aId);
					
					String netImageUrl= contents.get(myIndex).getContent();
					
					// The last path segment of the remote address names the local file: content
					// a/b/pic.jpg with aId 7 becomes root/bookId/articlemisc/7/pic.jpg, while the
					// remote address is kept for preloading.
					String[] parts = netImageUrl.split("/");
					
					String imageName=parts[parts.length-1];
					
					String imageUrl=((BookStoreApplication)getApplication()).getRootPath()+File.separator+bookId+File.separator+"articlemisc"+File.separator+aId+File.separator+imageName;
					
					vo.setImageUrl(imageUrl);          //此处下载的类型为图片File类型的url
					
					vo.setType(0);                                  //最后插入到ListView中, 0表示为图片
					
					vo.setNetImageUrl(netImageUrl);                             //设置预加载图片的url
					
					imageUrls.add(imageUrl);                               //把图片对应的Url放入List中
					
					vos.add(vo);                                    //插入到列表中
				} 
				
				else if(contents.get(myIndex).getIsImg() == 0) { 
					
					// Text contents are HTML; fromHtml plus toString keeps only the plain text.
					// Rows whose isImg is neither 0 nor 1 add nothing.
					ArticleContentBindVO vo = new ArticleContentBindVO();
					vo.setaId(aId);
					
			
					vo.setText(Html.fromHtml(contents.get(myIndex).getContent()).toString());
					vo.setType(1);
					vos.add(vo);
				}
				myIndex++;
			}
			
			// Keyed by article id, so every build for a flag other than 303 shares key 0.
			imageUrlMap.put(aId, imageUrls);

		} else {

			Toast.makeText(this, "文章加载失败",Toast.LENGTH_SHORT).show();

			return null;
	     }

		return vos;
  }

	@Override
	public void onClick(View arg0) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Both window calls come before setContentView because requestWindowFeature has to run
		// before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_viewpage);
		
		
		settingsHelper=new DatabaseHelper(this);
		
		settingsManager=new BookDao(settingsHelper); 
		
		settings=settingsManager.getSettings();
		
		textView=new TextView(this);
		
		inflater=LayoutInflater.from(this);
		
		articleStore=new ArticleStore();
		
		imageUrlMap=new HashMap<Integer,ArrayList<String>>();

		
		textSize=settings.getTextSize();
		
		textColor=settings.getTextColor();
		
		// Both originals are read before setScreenBrightness and setScreenOffTimeout change the
		// system values, so onDestroy can put back what was there.
		originalScreenOffTimeout = getScreenOffTimeout();
		
		screenOffTime=settings.getScreenOffTimes();          //息屏时间。
		
		originalBrightness = getScreenBrightness();
		
		brightness=settings.getScreenlight();
		
		
		this.setScreenBrightness(brightness);
		
		// A saved timeout of 0 writes the original value back rather than 0.
		if(screenOffTime==0)
		{
			setScreenOffTimeout(originalScreenOffTimeout);
		}else{
			setScreenOffTimeout(screenOffTime);
		}
		
		
		
		ContentResolver resolver = getContentResolver();      
        // Same mirroring as in setScreenBrightness: the value just written, divided by 100, is
        // applied to the window only if it lands in (0, 1].
        int nowBrightnessValue = android.provider.Settings.System.getInt(    
                    resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);    
        
    	
		WindowManager.LayoutParams wl = getWindow().getAttributes();  
	
		float tmpFloat = (float)nowBrightnessValue / 100;  
			  
		 if (tmpFloat > 0 && tmpFloat <= 1) {  
				wl.screenBrightness = tmpFloat;  
		 }  
			  
	     themeColor=settings.getTextColor();
	
	     getWindow().setAttributes(wl);
	
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		screenWidth = displayMetrics.widthPixels;
		
		screenHeight = displayMetrics.heightPixels;

		pageAdapters=new HashMap<Integer, ArticleContentAdapter>();
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) { 
			
			// getInt without a default gives 0 when flag is missing, which takes the non-303 path.
			flag=extras.getInt("flag");
			
			bookId =extras.getString("id");

			magazine=extras.getParcelable("MagVO");

			if(flag==303){

			articles=extras.getParcelableArrayList("articleAllID");

			currentIndex = extras.getInt("index");
			
			// The intent's index is one-based for flag 303, so an index of 3 opens page 2.
			currentIndex--;

			}
			else{

			    currentIndex = extras.getInt("index");
			}
			

		} 
		
		viewPager = (ViewPager) findViewById(R.id.articleViewPages);

		pagerAdapter=new ArticlePagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ArticlePageChangeListener(this));
		
		// themeColor is the saved text color; only the exact value rgb(74, 69, 57) selects
		// reader_bg1, and any other color gets reader_bg2.
		if(themeColor==Color.rgb(74, 69, 57))
		{
		  viewPager.setBackgroundResource(R.drawable.reader_bg1);
		}
		else{
		  viewPager.setBackgroundResource(R.drawable.reader_bg2);
		}
		
		
		// Runs after setAdapter, so the pager already has pages to move to.
		viewPager.setCurrentItem(currentIndex);
		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){        
       
	    if(keyCode==KeyEvent.KEYCODE_BACK)
	    {
	    	// finishAndReturn finishes the activity, and the event still reaches super.onKeyDown.
	    	finishAndReturn();
    }
  	  return super.onKeyDown(keyCode, event);    
	  }


		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		// Items use ids 1, 3, 2, 5 and 6 in display order 1 to 5; onOptionsItemSelected switches
		// on these ids, not on their order.
		menu.add(1, 1, 1, R.string.mulu).setIcon(R.drawable.mulu); 
		
		menu.add(1, 3, 2, R.string.zihao).setIcon(R.drawable.ziti);
		
		menu.add(1, 2, 3, R.string.liangdu).setIcon(R.drawable.taiyang);
		
		menu.add(1, 5, 4, R.string.beiguang).setIcon(R.drawable.beiguang); 
		
		menu.add(1, 6, 5, R.string.quit).setIcon(R.drawable.quit);
		
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case 1:                                                                                                               //目录菜单选项
		{
			
			Intent intent=new Intent();
			intent.setClass(this, ArticleCatalogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			Bundle bundle = new Bundle();
			// Sends flag 304, which makes a back press in the catalog just finish it.
			bundle.putString("magId", magazine.getId());
			bundle.putInt("flag", 304);
			bundle.putString("magName", magazine.getName());
			bundle.putString("id", bookId);
			intent.putExtras(bundle);
			startActivity(intent);

		}  
		break;   
		case 5:                                                                                                 //背光菜单选项
		{
			View popupView=inflater.inflate(R.layout.beiguang, null);
			
			backlightPopup=new PopupWindow(popupView,LayoutParams.MATCH_PARENT,200,true);
			
		    ImageView icon1=(ImageView)popupView.findViewById(R.id.popupwindow_ImageView01);
			
			ImageView icon2=(ImageView)popupView.findViewById(R.id.popupwindow_ImageView02);
			
			ImageView icon3=(ImageView)popupView.findViewById(R.id.popupwindow_ImageView03);
			
			ImageView icon4=(ImageView)popupView.findViewById(R.id.popupwindow_ImageView04);
			
			 ImageView[] ivs = { icon1, icon2, icon3, icon4 };
		
				// SCREEN_OFF_TIMEOUT is in milliseconds: 60000, 300000 and 900000 map to icons 0,
				// 1 and 2, and every other value, 0 included, to icon 3.
				if (screenOffTime == 300000)
				
				{
					updateTimeoutIcons(ivs, 1);
				
				} else if (screenOffTime == 900000)
				
				{
					updateTimeoutIcons(ivs, 2);
				
				}	else if (screenOffTime == 60000)
				
				{
					updateTimeoutIcons(ivs, 0);
				
				} else
				
				{
					updateTimeoutIcons(ivs, 3);
				
				}
				
		    icon1.setOnClickListener(new ScreenOff1MinClickListener(this, ivs));
				
		    icon2.setOnClickListener(new ScreenOff5MinClickListener(this, ivs));
				
			icon3.setOnClickListener(new ScreenOff15MinClickListener(this, ivs));
				
			icon4.setOnClickListener(new ScreenOffNeverClickListener(this, ivs));
			
			
			
		    backlightPopup.setFocusable(true);
			
		    // A background drawable is set so that touches outside the popup dismiss it.
		    backlightPopup.setBackgroundDrawable(new BitmapDrawable());
					
		    backlightPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
					
		} 
		break;
		
			
		case 2:                                                                                                                //亮度菜单选项
		{  
			View popupView=inflater.inflate(R.layout.setscreenlight, null, false);
			brightnessPopup=new PopupWindow(popupView, LayoutParams.MATCH_PARENT, 260,true);
			brightnessPopup.update(0, 0,LayoutParams.MATCH_PARENT, 260);
			brightnessPopup.setFocusable(true);
			brightnessPopup.setBackgroundDrawable(new BitmapDrawable());
			Button brightWhiteButton=(Button)popupView.findViewById(R.id.baitian_button2);
			Button darkNightButton=(Button)popupView.findViewById(R.id.yewan_button1);   
			brightWhiteButton.setOnClickListener(new ReaderBg1ClickListener(this));
			darkNightButton.setOnClickListener(new ReaderBg2ClickListener(this));
			SeekBar brightSeek=(SeekBar)popupView.findViewById(R.id.sBar);
			// The bar runs 0 to 100, the same scale setScreenBrightness divides by, and starts at
			// the current system brightness.
			brightSeek.setMax(100);   
			brightSeek.setProgress(getScreenBrightness());
			//设置seekBar拖动监听器
			brightSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
			brightnessPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		}
		break;
		
		case 3:                                                                                //字号菜单选项
		{
			
			View view=inflater.inflate(R.layout.setfont, null, false);
			ImageView add=(ImageView)view.findViewById(R.id.pantograph);
			ImageView delete=(ImageView)view.findViewById(R.id.lessen);
		
			add.setOnClickListener(new TextSizeIncreaseListener(this));

			delete.setOnClickListener(new TextSizeDecreaseListener(this));
			
			PopupWindow popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, 100,true);
			
			// Created 100 pixels high, then resized to 150 before it is shown.
			popupWindow.update(0, 0, LayoutParams.MATCH_PARENT, 150);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	
		}
		break;
		
		case 4:
		{                                                                                                           //分享菜单选项
			ShareHelper shareHelper=new ShareHelper(this);
			ImageLoader.init();
			// The share text names the magazine and points at its cover image under
			// root/magId/articlemisc/cover/magId.jpg.
			shareHelper.share("我正在看《"+magazine.getName()+"》，感觉很精彩，分享给大家。",
			BookStoreApplication.getInstance().getRootPath()
			+File.separator+magazine.getId()+File.separator+"articlemisc"+File.separator+"cover"+File.separator+magazine.getId()+".jpg");
		}
		break;
		case 6:
		{
			finishAndReturn();        
		}
		}
		// Every branch, including the one through finishAndReturn, still returns the superclass
		// result.
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}



	
	@Override
	protected void onResume() {       
                   
		super.onResume();
		
		// Each return to the front re-applies the saved brightness and timeout, then mirrors the
		// system brightness onto the window as onCreate does.
		this.setScreenBrightness(brightness);
		
		if(screenOffTime==0)
		{
			setScreenOffTimeout(originalScreenOffTimeout);
		}else{
			
			setScreenOffTimeout(screenOffTime);
			
		}
	
		ContentResolver resolver = getContentResolver();      
		int nowBrightnessValue = android.provider.Settings.System.getInt(    
	            resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);    
	
	
		WindowManager.LayoutParams wl = getWindow().getAttributes();  
	
		float tmpFloat = (float)nowBrightnessValue / 100;  
		  
		if (tmpFloat > 0 && tmpFloat <= 1) {  
		         wl.screenBrightness = tmpFloat;  
		}  
	     
		getWindow().setAttributes(wl);  
	
	}
	
	
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		// The system's brightness and timeout, read in onCreate, are written back on leaving.
		setScreenBrightness(originalBrightness);
		setScreenOffTimeout(originalScreenOffTimeout);

	}
	
	
	

}
