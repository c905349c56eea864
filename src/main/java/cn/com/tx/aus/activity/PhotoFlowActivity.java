/*
 * Full-screen viewer over a serialized photo list (extra KD) that starts at index KP. A tap or a
 * leftward fling moves forward and a rightward fling moves back, and the index wraps around at
 * both ends. The title shows the 1-based position over the count. Each photo loads from its local
 * path when set, otherwise from its remote one.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoFlowActivity extends BaseActivity {
	private ArrayList<UserPhotoDo> photos;
	private int position;
	private ImageView image;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_screen);
		photos = (ArrayList<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		image = (ImageView) findViewById(R.id.image);
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on the down event lets the detector go on to report taps and
				// flings for the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				show(position + 1);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative x velocity is a leftward fling, which moves to the next photo.
				show(velocityX < 0 ? position + 1 : position - 1);
				return true;
			}
		});
		image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		show(getIntent().getIntExtra("KP", 0));
	}

	private void show(int index) {
		// Adds the size before the modulo so that stepping back from the first photo wraps: with 5
		// photos, -1 gives 4 and 5 gives 0; the list must not be empty.
		position = (index + photos.size()) % photos.size();
		UserPhotoDo photo = photos.get(position);
		initTitle((position + 1) + "/" + photos.size());
		Glide.with(this).load(photo.getPhotoLocal() != null ? photo.getPhotoLocal() : photo.getPhoto()).into(image);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
