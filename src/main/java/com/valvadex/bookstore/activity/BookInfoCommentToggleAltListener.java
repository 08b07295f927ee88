package com.valvadex.bookstore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.vo.BookInfoVO;

final class BookInfoCommentToggleAltListener implements View.OnClickListener {
    private final BookInfoVO bookInfo;
    final BookInfoActivity activity;

    BookInfoCommentToggleAltListener(final BookInfoActivity activity, final BookInfoVO bookInfo) {
        this.activity = activity;
        this.bookInfo = bookInfo;
    }

    @Override
    public final void onClick(final View v) {
        if ((bookInfo == null) || (bookInfo.getComment() == null)) {
            return;
        }
        if (activity.commentContentLayout.getVisibility() == View.VISIBLE) {
            if (activity.maxCommentCount < 10) {
                activity.maxCommentCount = 10;
                activity.commentExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image2);
            } else {
                activity.maxCommentCount = 3;
                activity.commentExtendButton.setBackgroundResource(R.drawable.bookinfo_about_extend_image1);
            }
            activity.commentContentLayout.removeAllViews();
            for (int j = 0; j < ((bookInfo.getComment().size() > activity.maxCommentCount) ? activity.maxCommentCount
                    : bookInfo.getComment().size()); j++) {
                final View view = activity.inflater.inflate(R.layout.book_info_comment_item_layout, null);
                final TextView tv = (TextView) view.findViewById(R.id.commentTextView);
                tv.setText(bookInfo.getComment().get(j).getContext());
                activity.commentContentLayout.setOrientation(LinearLayout.VERTICAL);
                activity.commentContentLayout.addView(view, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
