/*
 * Background thread that fetches the hot-tag page and drives the search screen through UI-thread
 * runnables. It shows a loading view first, then the tag cloud, or the plain content view when
 * there is no data or an error.
 */
package com.valvadex.bookstore.activity;

import com.valvadex.bookstore.base.api.TagApi;
import com.valvadex.bookstore.vo.PageInfo;
import com.valvadex.bookstore.vo.TagVO;

import java.util.ArrayList;

public final class TagLoadThread extends Thread {
    final BookSearchActivity activity;

    public TagLoadThread(final BookSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.uiHandler.post(new ShowLoadingRunnable(this));
        try {
            final PageInfo<TagVO> bookPage = TagApi.fetchTagPage();
            if ((bookPage == null) || (bookPage.getList() == null) || (bookPage.getList().size() <= 0)) {
                activity.uiHandler.post(new EmptyTagsRunnable(this));
            } else {
                // A new empty list replaces hotTags, so AddTagsRunnable's addAll fills it fresh
                // instead of appending to old tags.
                activity.hotTags = new ArrayList<TagVO>();
                activity.uiHandler.post(new AddTagsRunnable(this, bookPage));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.post(new EmptyTagsRunnable(this));
        }
    }
}
