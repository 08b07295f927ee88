/*
 * List adapter that shows each string in the activity's historyStrings array as one row, reusing
 * recycled rows and only resetting their text.
 */
package com.valvadex.bookstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvadex.bookstore.R;

final class SearchHistoryAdapter extends BaseAdapter {
    final BookSearchActivity activity;

    public SearchHistoryAdapter(final BookSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // historyStrings must be non-null whenever the list asks for its count.
        return activity.historyStrings.length;
    }

    @Override
    public final Object getItem(final int position) {
        // No item object or stable id is provided; clicks read historyStrings by position instead.
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.search_history_listitem_layout, null);
        }
        final TextView tv = (TextView) view.findViewById(R.id.historyListItemTextView);
        tv.setText(activity.historyStrings[position]);
        return view;
    }
}
