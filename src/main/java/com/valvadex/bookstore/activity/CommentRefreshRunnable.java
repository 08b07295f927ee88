package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;

final class CommentRefreshRunnable implements Runnable
{
	final ZhaziCommentPostThread thread; 
 CommentRefreshRunnable(ZhaziCommentPostThread commentthread)
 {
     super();                   
      thread = commentthread;
}
    /**
     * Resets the comment area to its collapsed state after a post. It shows the layout and button,
     * sets the max to 3 and rebuilds up to 3 rows with the new comment first.
     * It then clears the input and re-enables submit.
     */
    public final void run() {
            thread.activity.commentExtendBtn.setVisibility(View.VISIBLE);
            thread.activity.commentContentLayout.setVisibility(View.VISIBLE);
            thread.activity.commentContentLayout.removeAllViews();
            thread.activity.maxCommentCount = 3;
            for(int i = 0; i < (thread.activity.bookInfo.getComment().size()>thread.activity.maxCommentCount?thread.activity.maxCommentCount:thread.activity.bookInfo.getComment().size()); i++)
            {
               View view = thread.activity.inflater.inflate(R.layout.book_info_comment_item_layout, null);
                TextView com = (TextView)view.findViewById(R.id.commentTextView);
                    com.setText(thread.activity.bookInfo.getComment().get(i).getContext());            
                thread.activity.commentContentLayout.setOrientation(LinearLayout.VERTICAL);
                    TableLayout.LayoutParams layoutparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    thread.activity.commentContentLayout.addView(view, layoutparams);
              }
              thread.activity.openCommentEditText.setText("");
              thread.activity.commentButton.setEnabled(true);
    }
							   
}
