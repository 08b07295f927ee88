/*
 * Lists the articles of one magazine issue and sends back presses to the page-curl reader
 * according to a flag passed in. onCreate reads magId, id, flag, index and magName from the
 * launching intent, loads the article list through ArticleStore and, when the list is non-empty,
 * attaches an adapter and an item-click listener that are given this activity. onNewIntent
 * refreshes magId, flag, index and magName when the activity is brought to the front again.
 * onKeyDown uses flag and index to decide which extras, if any, go back to
 * ArticleCurlPageActivity.
 */
package com.valvadex.bookstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.util.ArticleStore;
import com.valvadex.bookstore.vo.ArticleVO;

import java.io.FileNotFoundException;
import java.util.List;

public class ArticleCatalogActivity extends Activity {
	
	private ListView catalogListView;
	/**
	 * Stays null when getArticles throws, which sends onCreate to the toast branch instead of
	 * attaching an adapter.
	 */
	List<ArticleVO> articles;
	private ArticleStore articleStore;
	private String bookId;
	String magId;
	int flag;
	private int index;
	private String magName;
	LayoutInflater inflater;
	
	private  ArticleCatalogAdapter adapter;
	
	//将返回标志设为303
	static void setArticleListFlag(ArticleCatalogActivity activity) {
		// Makes the next back press take the 303 branch of onKeyDown, which reopens the reader at
		// index 0 without finishing this activity.
		activity.flag = 303;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Both window calls come before setContentView, since requestWindowFeature has to run
            // before any content is added.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog);
        inflater=LayoutInflater.from(this);
        catalogListView = (ListView) findViewById(R.id.catalog_listView1);
        
        // A transparent cache hint lets the list background show while scrolling.
        catalogListView.setCacheColorHint(Color.TRANSPARENT);
        
        catalogListView.setDividerHeight(0);    
        
        
        
        articleStore=new ArticleStore(); 
        
       
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) { 
                magId = extras.getString("magId");
                bookId =extras.getString("id");
                // flag and index default to 0 when the extra is absent; a flag of 0 matches no
                // branch in onKeyDown, so back then goes straight to the default handling.
                flag=extras.getInt("flag", 0);
    			index=extras.getInt("index", 0);
    			magName=extras.getString("magName");

         } 
        
        
        try {
			// Any exception is only printed, leaving articles null and leading to the toast below.
			articles = articleStore.getArticles(magId,bookId);
		} catch (FileNotFoundException e1) { 
			e1.printStackTrace(); 
		} catch (Exception e1) {  
			e1.printStackTrace();
		}
        
        
        if (articles != null && articles.size() > 0) {
			
        	
			adapter = new ArticleCatalogAdapter(this);
			catalogListView.setAdapter(adapter);
			catalogListView.setOnItemClickListener(new ArticleCatalogItemClickListener(this));
		} else {
			Toast.makeText(this, "SD卡不存在",Toast.LENGTH_LONG).show();
		}

        
    }
    
    @Override
	protected void onNewIntent(Intent intent)
    {
		super.onNewIntent(intent);
    	  Bundle extras = intent.getExtras();
    	  
          // Only these four fields are refreshed; bookId and the loaded list keep the values from
          // onCreate.
          magId = extras.getString("magId");
          flag=extras.getInt("flag", 0);
  		  index=extras.getInt("index", 0);
  		  magName=extras.getString("magName");  
  		  System.out.println("========="+"magId"+"==========="+magId);
  		  System.out.println("========="+"magName"+"==========="+magName);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
  	  if (keyCode == KeyEvent.KEYCODE_BACK) {
  		  // The reader's catalog menu sends 304, and with it back just finishes this list.
  		  if(flag==304){
  			  this.finish();
  		  }else if(flag==300){
  				// Flag 300 returns to the curl page with flag 305 and the saved index and magId,
  				// then closes this list.
  				Intent intent=new Intent(this,ArticleCurlPageActivity.class);
  				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
  				Bundle bundle=new Bundle();
  			    bundle.putInt("flag",305);
  			    bundle.putInt("index", index);
  			    bundle.putString("magId", magId);
  			    intent.putExtras(bundle);
  			    startActivity(intent);
  			    this.finish();
  		  }else if (flag == 303) {
              // Flag 303 reopens the curl page at index 0 with flag 303 but does not finish here;
              // the event still goes on to super.onKeyDown.
              Intent intent= new Intent(this,
                              ArticleCurlPageActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
              Bundle bundle = new Bundle();
            
              bundle.putInt("index", 0);
              bundle.putInt("flag", 303);   
          	  bundle.putString("magId", magId);
              intent.putExtras(bundle);
              startActivity(intent);
	}
   }

  	return super.onKeyDown(keyCode, event);
   }

    
       
}
