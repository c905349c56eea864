/*
 * Centred text view used as a list header or footer, padded by 8dp on each side. It can show a
 * filled circle of a chosen colour to the left of its text.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleHeader extends TextView {
	public SimpleHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// Converts 8dp to pixels: a density of 2.0 gives 16.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setCompoundDrawablePadding(padding);
	}

	public void setCircleColor(int color) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);
		// The circle's diameter follows the current text size, so set the text size before calling
		// this.
		circle.setIntrinsicWidth((int) getTextSize());
		circle.setIntrinsicHeight((int) getTextSize());
		setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);
	}
}
