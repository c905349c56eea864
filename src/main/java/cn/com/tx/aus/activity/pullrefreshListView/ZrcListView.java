/*
 * List view with pull-to-refresh and load-more, driven by flags and callbacks. A downward drag
 * longer than the header's height, released while the list is at its top, starts a refresh.
 * Reaching the last item while load-more is enabled starts a load. Callers end each cycle with
 * setRefreshSuccess or setRefreshFail, and with setLoadMoreSuccess or stopLoadMore; until then,
 * the flags block a second start. Rows that enter at the top or bottom can play optional
 * animations.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

public class ZrcListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnStartListener {
		void onStart();
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshListener, loadMoreListener;
	/**
	 * Animation resource ids; 0 means no animation.
	 */
	private int topAnim, bottomAnim;
	/**
	 * -1 means no scroll has been seen yet, so the first onScroll never animates a bottom row.
	 */
	private int lastFirst = -1, lastLast = -1;
	private boolean loadMore, loadingMore, refreshing;
	private float downY;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
		// Added as not selectable, so the header does not act as a clickable row.
		addHeaderView(header, null, false);
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
		footer.setText("加载中...");
		footer.setVisibility(GONE);
		addFooterView(footer, null, false);
	}

	public void setItemAnimForTopIn(int animRes) {
		topAnim = animRes;
	}

	public void setItemAnimForBottomIn(int animRes) {
		bottomAnim = animRes;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreListener = listener;
	}

	public void startLoadMore() {
		// Enables load-more and shows the footer until stopLoadMore hides it.
		loadMore = true;
		loadingMore = false;
		footer.setVisibility(VISIBLE);
	}

	public void stopLoadMore() {
		loadMore = false;
		loadingMore = false;
		footer.setVisibility(GONE);
	}

	/**
	 * Leaves loadMore on, so reaching the end again starts another load.
	 */
	public void setLoadMoreSuccess() {
		loadingMore = false;
	}

	public void setRefreshSuccess(String message) {
		refreshing = false;
		header.setText(message);
	}

	public void setRefreshFail(String message) {
		refreshing = false;
		header.setText(message);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && event.getY() - downY > header.getHeight()
				&& !canScrollVertically(-1) && refreshListener != null) {
			refreshing = true;
			header.setText("加载中...");
			refreshListener.onStart();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
		int last = first + visibleCount - 1;
		if (visibleCount > 0) {
			// On scrolling up, the row that enters at the top is the first child and is animated.
			if (first < lastFirst && topAnim != 0) {
				animate(getChildAt(0), topAnim);
			}
			// lastLast >= 0 skips the first pass, so the initial layout is not animated.
			if (last > lastLast && lastLast >= 0 && bottomAnim != 0) {
				animate(getChildAt(visibleCount - 1), bottomAnim);
			}
			lastFirst = first;
			lastLast = last;
		}
		// The count check requires real rows beyond the headers and footers. The last index check
		// requires the final item, the footer if one was added, to be visible: with one header, 10
		// rows and a footer, totalCount is 12 and the load starts when index 11 shows.
		if (loadMore && !loadingMore && !refreshing && getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& last == totalCount - 1 && loadMoreListener != null) {
			loadingMore = true;
			loadMoreListener.onStart();
		}
	}

	private void animate(View item, int animRes) {
		item.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}
}
