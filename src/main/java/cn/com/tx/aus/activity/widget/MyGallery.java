/*
 * Gallery that advances by one item every 3 seconds, starting at construction, until destroy
 * removes the repeating callback.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private static final long INTERVAL = 3000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1);
			// Reposts itself, so it repeats until destroy is called.
			postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		postDelayed(next, INTERVAL);
	}

	public void destroy() {
		removeCallbacks(next);
	}
}
