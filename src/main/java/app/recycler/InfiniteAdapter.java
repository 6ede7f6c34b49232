/*
 * Wraps another adapter so that, in the AutoScroller's infinite mode, the list reports
 * Integer.MAX_VALUE items. Each position is then folded back onto the real item range, so
 * scrolling can run far past the actual content. Observer registration and stable-id settings are
 * forwarded to the inner adapter, so its change notifications reach the RecyclerView. View
 * creation passes straight through, while ids, view types and binding use the folded position.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteAdapter extends RecyclerView.Adapter {
	@SuppressWarnings("rawtypes")
	private RecyclerView.Adapter adapter;
	private AutoScroller autoScroller;

	@SuppressWarnings("rawtypes")
	InfiniteAdapter(AutoScroller autoScroller, RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		this.autoScroller = autoScroller;
	}

	/**
	 * Positions at or past the real count are reduced modulo it: with count 5, position 12 becomes
	 * 2. Smaller positions pass through unchanged.
	 */
	private int wrapPosition (int position) {
		int count = adapter.getItemCount();

		if (position >= count) {
			position %= count;
		}

		return position;
	}

	@Override
	public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.registerAdapterDataObserver(observer);
		adapter.registerAdapterDataObserver(observer);
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
		adapter.setHasStableIds(hasStableIds);
	}

	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.unregisterAdapterDataObserver(observer);
		adapter.unregisterAdapterDataObserver(observer);
	}

	private int toRealPosition(int position) {
		// Outside infinite mode, positions map to themselves, matching the real item count.
		if (isInfinite()) {
			position = wrapPosition(position);
		}

		return position;
	}

	private boolean isInfinite() {
		return autoScroller.isInfinite();
	}

	@Override
	public int getItemCount() {
		return isInfinite() ? Integer.MAX_VALUE : adapter.getItemCount();
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(toRealPosition(position));
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(toRealPosition(position));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		adapter.onBindViewHolder(holder, toRealPosition(position));
	}

	@SuppressWarnings("unchecked")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return adapter.onCreateViewHolder(parent, viewType);
	}
}
