/*
 * Sums how far the list has moved since the last step and asks AutoScroller for another step once
 * that sum reaches the interval, which chains the automatic scrolling. While the scroller's
 * scrolling flag is set, the sums are cleared and the movement is ignored.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedScrollListener extends RecyclerView.OnScrollListener {
	private AutoScroller autoScroller;

	private int speedDx;
	private int speedDy;

	public SpeedScrollListener(AutoScroller scroller) {
		autoScroller = scroller;
	}


	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (autoScroller.isScrolling()) {
			speedDx = 0;
			speedDy = 0;
			return;
		}

		boolean isVertical;
		// A callback with no horizontal movement counts as vertical. With interval 100, three
		// vertical moves of 40 reach 120 on the third, which clears the sum and scrolls again.
		if (dx == 0) {
			speedDy += dy;
			isVertical = true;
		} else {
			speedDx += dx;
			isVertical = false;
		}

		new StringBuilder().append("dy:").append(dy).append(" mSpeedDy:").append(speedDy);

		if (isVertical) {
			if (Math.abs(speedDy) >= Math.abs(autoScroller.getInterval())) {
				speedDy = 0;
				autoScroller.scrollByInterval();
			}
		} else if (Math.abs(speedDx) >= Math.abs(autoScroller.getInterval())) {
			speedDx = 0;
			autoScroller.scrollByInterval();
		}
	}

	public void reset () {
		speedDy = 0;
		speedDx = 0;
	}
}
