package com.valvadex.bookstore.activity.tagcloud;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签云：在给定大小内按行居中排列标签，排在前面的标签字大。
 * 点击标签时把标签文字作为Message的obj发给handler。
 */
public class TagCloudView extends ViewGroup {
	private static final int MAX_TEXT_SIZE = 26;
	private static final int MIN_TEXT_SIZE = 14;
	private static final int[] COLORS = { 0xff3b6fb6, 0xffd2542c, 0xff4a8c2a,
			0xff8a4fa8, 0xff333333 };

	private int width;
	private int height;
	private int spacing;

	public TagCloudView(Context context, int width, int height, List<Tag> tags,
			final Handler handler) {
		super(context);
		this.width = width;
		this.height = height;
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, context.getResources().getDisplayMetrics());
		List<TextView> views = new ArrayList<TextView>();
		for (int i = 0; i < tags.size(); i++) {
			final String text = tags.get(i).getText();
			TextView view = new TextView(context);
			view.setText(text);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE
					- (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * i
					/ Math.max(1, tags.size() - 1));
			view.setTextColor(COLORS[i % COLORS.length]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(0, text).sendToTarget();
				}
			});
			views.add(view);
		}
		// 打乱顺序，大小字混在一起
		Collections.shuffle(views);
		for (TextView view : views) {
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(unspecified, unspecified);
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * 按行排列，每行居中，整体上下居中；超出高度的行被裁掉。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		List<List<View>> rows = new ArrayList<List<View>>();
		List<Integer> rowHeights = new ArrayList<Integer>();
		List<View> row = new ArrayList<View>();
		int rowWidth = 0;
		int rowHeight = 0;
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			if (!row.isEmpty() && rowWidth + spacing + w > width) {
				rows.add(row);
				rowHeights.add(rowHeight);
				total += rowHeight + spacing;
				row = new ArrayList<View>();
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (row.isEmpty() ? 0 : spacing) + w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			row.add(child);
		}
		if (!row.isEmpty()) {
			rows.add(row);
			rowHeights.add(rowHeight);
			total += rowHeight;
		}
		int top = Math.max(0, (height - total) / 2);
		for (int i = 0; i < rows.size(); i++) {
			List<View> views = rows.get(i);
			int h = rowHeights.get(i);
			int used = -spacing;
			for (View child : views) {
				used += spacing + child.getMeasuredWidth();
			}
			int left = Math.max(0, (width - used) / 2);
			for (View child : views) {
				int childTop = top + (h - child.getMeasuredHeight()) / 2;
				child.layout(left, childTop, left + child.getMeasuredWidth(),
						childTop + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + spacing;
			}
			top += h + spacing;
		}
	}
}
