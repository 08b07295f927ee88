/*
 * UI-thread runnable posted after CommentPostThread adds a comment. It redraws the list collapsed
 * to three rows, clears the input box and re-enables the submit button.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;

final class RefreshCommentsRunnable implements Runnable {
    final CommentPostThread task;

    RefreshCommentsRunnable(CommentPostThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.commentExtendButton.setVisibility(View.VISIBLE);
        task.activity.commentContentLayout.setVisibility(View.VISIBLE);
        task.activity.commentContentLayout.removeAllViews();
        // Resets the limit to 3, so the list collapses even if it had been expanded to 10.
        task.activity.maxCommentCount = 3;
        // Draws min(size, 3) rows, with the new comment at index 0 on top.
        for (int j = 0; j < ((task.activity.bookInfo.getComment().size() > task.activity.maxCommentCount) ? task.activity.maxCommentCount : task.activity.bookInfo
                .getComment().size()); j++) {
            final View view = task.activity.inflater.inflate(R.layout.book_info_comment_item_layout, null);
            final TextView tv = (TextView) view.findViewById(R.id.commentTextView);
            tv.setText(task.activity.bookInfo.getComment().get(j).getContext());
            task.activity.commentContentLayout.setOrientation(LinearLayout.VERTICAL);
            task.activity.commentContentLayout.addView(view, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
        task.activity.commentEditText.setText("");
        task.activity.commentButton.setEnabled(true);
        // Fewer than 3 comments hide the expand button; with 2 comments, both rows show and the
        // button goes.
        if (task.activity.bookInfo.getComment().size() < task.activity.maxCommentCount) {
            task.activity.commentExtendButton.setVisibility(View.GONE);
        }
    }
}
