/*
 * Search screen whose contentLayout swaps between two views: a tag cloud built from hotTags, and a
 * list of past searches. The past searches are stored as one comma-joined "history" string in the
 * "history_strs" preferences. Each window focus change either shows the history list, when the
 * static historyReady is 0, or starts a TagLoadThread. showTagCloud sizes a TagCloudView to
 * resultFrame and hands it searchHandler. onCreate attaches the search key and click listeners and
 * the hot and history tab listeners.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.tagcloud.Tag;
import com.valvadex.bookstore.activity.tagcloud.TagCloudView;
import com.valvadex.bookstore.vo.TagVO;

import java.util.ArrayList;
import java.util.List;

public class BookSearchActivity extends Activity{

	ImageButton hotButton,historyButton,backButton;
	LinearLayout contentLayout,waitLayout;
	FrameLayout resultFrame;
	
	ImageView searchButton;
	EditText searchEdit;
	List<TagVO> hotTags;
    TagCloudView tagCloudView ;
    protected LayoutInflater inflater;
    Handler uiHandler=new Handler();
    ListView historyListView;
    String[] historyStrings;
    
    TagLoadThread tagLoadThread;
    Handler searchHandler=new SearchHandler(this);
    /**
     * Static, so one value is shared by every instance and outlives this activity. showHistory
     * sets it back to 1.
     */
    static int historyReady = 1;
    
    final void showHistory(){
		SharedPreferences sharedPreferences = this.getSharedPreferences("history_strs", Activity.MODE_PRIVATE);
		// split drops trailing empty parts, so "a,b," gives two entries, but an empty history
		// gives one empty entry.
		String history = sharedPreferences.getString("history", "");
		historyStrings = history.split(",");
		// The list view and its tiled divider are built once and reused. Only the adapter is
		// replaced on each call.
		if(historyListView==null){
			historyListView = new ListView(this);
			Bitmap map = BitmapFactory.decodeResource(this.getResources(), R.drawable.divider_image); 
			BitmapDrawable drawable1= new BitmapDrawable(map);
			drawable1.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			drawable1.setDither(true);
			historyListView.setDivider(drawable1);
			historyListView.setCacheColorHint(Color.TRANSPARENT);
		}
		
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
		historyListView.setAdapter(historyAdapter);
		
		// Clearing contentLayout first makes the history list replace whatever was shown, such as
		// the tag cloud.
		contentLayout.removeAllViews();
		contentLayout.addView(  
				historyListView,  
        new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT,  
            TableLayout.LayoutParams.FILL_PARENT));
		
		historyListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		
		historyReady = 1;
	}
    
    // 用热门标签生成标签云并显示
    static void showTagCloud(BookSearchActivity activity)
    {
    	// The size is read at call time, so both values are 0 if resultFrame has not been laid out
    	// yet.
    	int width = activity.resultFrame.getWidth();
    	int height = activity.resultFrame.getHeight();
    	List<Tag> tags = new ArrayList<Tag>();
    	for (TagVO tag : activity.hotTags)
    	{
    		tags.add(new Tag(tag.getTitle(), tag.getId()));
    	}
    	// Each call builds a new TagCloudView that replaces the old one in contentLayout.
    	activity.tagCloudView = new TagCloudView(activity, width, height, tags, activity.searchHandler);
    	activity.contentLayout.removeAllViews();
    	activity.contentLayout.addView(activity.tagCloudView);
    	activity.tagCloudView.requestFocus();
    	activity.tagCloudView.setFocusableInTouchMode(true);
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_layout);
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        
        contentLayout = (LinearLayout) findViewById(R.id.searchContentLayout);
        resultFrame = (FrameLayout) findViewById(R.id.searchContertLayouts);
        waitLayout = (LinearLayout) findViewById(R.id.waitLoadingLayout);
        hotButton = (ImageButton) findViewById(R.id.searchHotBtn);
        historyButton = (ImageButton) findViewById(R.id.searchHistoryBtn);
        hotButton.setOnClickListener(new HotTabClickListener(this));
        historyButton.setOnClickListener(new HistoryTabClickListener(this));
        backButton = (ImageButton) findViewById(R.id.bookInfoBackBtn);
        backButton.setOnClickListener(new FinishClickListener(this)); 
        
        searchButton = (ImageView) findViewById(R.id.searchBtn);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.setOnKeyListener(new SearchKeyListener(BookSearchActivity.this));
        searchButton.setOnClickListener(new SearchClickListener(BookSearchActivity.this));
        // Starting with an empty list means showTagCloud, run before any tags are added, builds an
        // empty cloud instead of failing.
        hotTags = new ArrayList<TagVO>();
    }
    
    @Override
    protected void onResume() 
    {  
    	super.onResume();
    }

    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs on both gain and loss of focus, so every change while historyReady is not 0 starts
    	// another TagLoadThread.
    	if(historyReady==0)
    	   showHistory();
    	else 
    	{
    		tagLoadThread = new TagLoadThread(this);
    		tagLoadThread.start();
    	}	
    }
    
    

}
