/*
 * Switches the book info comment list between 3 and 10 rows and rebuilds it from the book's
 * comments. The expand button image changes to match.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

//评论展开按钮
 final class  CommentExpandListener  implements View.OnClickListener
 {
      final ZhaziInfoActivity activity;  
       /**
        * The comment rows are built from this book, captured when the listener was created.
        */
       private final BookInfoVO book;     

        CommentExpandListener(ZhaziInfoActivity zhaziInfoActivity, BookInfoVO bookinfovo)
        {
         super();           
              activity = zhaziInfoActivity;
           book = bookinfovo;
       } 

       public final void onClick(View view) {
        // Nothing happens unless the book and its comment list exist and the comment layout is
        // visible (0 is View.VISIBLE).
        if(book!=null&&book.getComment()!=null&&activity.commentContentLayout.getVisibility() == 0){               
         // A max below 10 expands to 10, and a max of 10 or more collapses to 3. For example, from
         // the collapsed 3 a click sets 10, and the next click sets 3.
         if(activity.maxCommentCount < 10)
         {
                 activity.maxCommentCount = 10;
                 activity.commentExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
             } else
              { 
                 activity.maxCommentCount = 3;
                 activity.commentExtendBtn.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
             }
                activity.commentContentLayout.removeAllViews();
              // The number of rows is the smaller of the comment count and the max. With 5
              // comments, max 10 gives 5 rows and max 3 gives 3 rows.
              for(int i = 0; i < (book.getComment().size()>activity.maxCommentCount?activity.maxCommentCount:book.getComment().size()); i++)
             {
                 View view1 = activity.inflater.inflate(R.layout.book_info_comment_item_layout, null);
                  TextView com = (TextView)view1.findViewById(R.id.commentTextView);
                   com.setText(book.getComment().get(i).getContext());            
                  activity.commentContentLayout.setOrientation(LinearLayout.VERTICAL);
                  // Each row fills the width and wraps its height.
                  TableLayout.LayoutParams layoutparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                 activity.commentContentLayout.addView(view1, layoutparams);
            }
        }
    }}
