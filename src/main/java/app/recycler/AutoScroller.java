/*
 * Drives continuous smooth scrolling of a RecyclerView in fixed steps. setAdapter wraps the
 * caller's adapter in an InfiniteAdapter, and attachToRecyclerView registers the scroll and touch
 * listeners. Either call may come first, because each installs the wrapper once the other has run.
 * When both have run, tryStart issues one step of interval pixels, and SpeedScrollListener
 * requests each further step as the moved distance reaches the interval.
 */
package app.recycler;

import android.content.Context;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public class AutoScroller {
	private final Context context;
	RecyclerView recyclerView;
	@SuppressWarnings("rawtypes")
	private RecyclerView.Adapter originalAdapter;
	@SuppressWarnings("rawtypes")
	private InfiniteAdapter wrappedAdapter;
	private ExceptionLogger touchListener;
	private SpeedScrollListener scrollListener;
	private ReverseLayoutProvider layoutProvider;

	private boolean adapterSet;
	private boolean attached;

	private IdentityInterpolator interpolator;

	private int interval = 100;
	private boolean enabled = true;
	private boolean active = true;
	private boolean scrolling;
	private boolean infinite;

	public AutoScroller(Context context) {
		this.context = context;
		scrollListener = new SpeedScrollListener(this);
		touchListener = new ExceptionLogger(this);
		adapterSet = false;
		interpolator = new IdentityInterpolator();
	}

	/**
	 * Returns without scrolling while inactive, while the list is settling, or before both attach
	 * and adapter are set. Otherwise it clears the listener's accumulated distance so the first
	 * step is measured from zero.
	 */
	private void tryStart() {
		if (!active) {
			return;
		}

		if (recyclerView != null) {
			// 2 is the settling scroll state
			if (recyclerView.getScrollState() == 2) {
				return;
			}
		}

		if (attached && adapterSet) {
			scrollListener.reset();
			scrollByInterval();
		}
	}

	/**
	 * Scrolls by the absolute interval on both axes, negated for reversed layouts: interval 100
	 * with a reversed layout gives smoothScrollBy(-100, -100). Without a layout provider or view,
	 * nothing happens.
	 */
	void scrollByInterval() {

		int total = Math.abs(interval);

		if (layoutProvider != null && recyclerView != null) {
			if (layoutProvider.getReverseLayout()) {
				total *= -1;
			}

			recyclerView.smoothScrollBy(total, total, interpolator);
		}
	}

	public void setAdapter (@SuppressWarnings("rawtypes") RecyclerView.Adapter adapter) {
		// Handing back the current wrapper is ignored, so the wrapper is never wrapped again.
		if (adapterSet && adapter == wrappedAdapter) {
			return;
		}

		adapterSet = true;
		originalAdapter = adapter;
		wrappedAdapter = new InfiniteAdapter(this, adapter);

		if (recyclerView != null) {
			// The reference comparison skips setting an adapter the view already has.
			if (recyclerView.getAdapter() != wrappedAdapter) {
				recyclerView.setAdapter(wrappedAdapter);
			}
		}
	}

	public void attachToRecyclerView(RecyclerView recyclerView, ReverseLayoutProvider orientation) {
		attached = true;
		this.recyclerView = recyclerView;
		this.layoutProvider = orientation;
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.addOnItemTouchListener(touchListener);

		if (adapterSet) {
			if (recyclerView.getAdapter() != wrappedAdapter) {
				recyclerView.setAdapter(wrappedAdapter);
			}
		}

		tryStart();
	}

	public Context getContext() {
		return context;
	}

	public int getInterval() {
		return interval;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isInfinite() {
		return infinite;
	}

	boolean isScrolling() {
		return scrolling;
	}

	void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * Returns its input unchanged, giving linear motion at constant speed for each step.
	 */
	private static class IdentityInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return (float) input;
		}
	}
}
