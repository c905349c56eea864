/*
 * Frame layout around one scrollable child that turns a released vertical swipe of more than 48dp
 * into a refresh or a load. Swiping down with the child at its top refreshes, and swiping up with
 * the child at its bottom loads. A spinner added after inflation sits at the top while refreshing
 * and at the bottom while loading. Callers clear the state with setRefreshing(false) or
 * setLoading(false), and no new gesture is taken until both are false.
 */
package cn.com.tx.aus.activity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final int pull;
	private final ProgressBar spinner;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean refreshing, loading;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 48dp to pixels: a density of 3.0 gives 144.
		pull = (int) (48 * getResources().getDisplayMetrics().density);
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so the XML child stays at index 0, which dispatchTouchEvent reads
		// as the list.
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		// The spinner takes its tint from the first colour resource.
		spinner.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorRes1, null)));
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		showSpinner();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		showSpinner();
	}

	private void showSpinner() {
		((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | (loading ? Gravity.BOTTOM : Gravity.TOP);
		spinner.setVisibility(refreshing || loading ? VISIBLE : GONE);
		spinner.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View list = getChildAt(0);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && !loading) {
			float dy = event.getY() - downY;
			// A positive dy is a downward swipe; canScrollVertically(-1) being false means the
			// child is at its top.
			if (dy > pull && !list.canScrollVertically(-1) && refreshListener != null) {
				setRefreshing(true);
				refreshListener.onRefresh();
			} else if (dy < -pull && !list.canScrollVertically(1) && loadListener != null) {
				setLoading(true);
				loadListener.onLoad();
			}
		}
		// The event is always passed on, so the child still scrolls and handles clicks normally.
		return super.dispatchTouchEvent(event);
	}
}
