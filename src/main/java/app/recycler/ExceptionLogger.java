package app.recycler;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AutoScroller's touch listener: while a finger is on the list, scrolling counts as the user's,
 * so SpeedScrollListener takes no further auto steps until the finger lifts.
 */
class ExceptionLogger implements RecyclerView.OnItemTouchListener {
	private final AutoScroller autoScroller;

	ExceptionLogger(AutoScroller autoScroller) {
		this.autoScroller = autoScroller;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			autoScroller.setScrolling(true);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			autoScroller.setScrolling(false);
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
