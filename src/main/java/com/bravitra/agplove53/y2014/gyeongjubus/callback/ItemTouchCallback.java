/*
 * Tells an ItemTouchHelper which rows may move, where they may land and what to do with them, and
 * passes the resulting positions to an ItemTouchAdapterListener. The first and last rows stay
 * still and can't be drop targets, so the padding stays at both ends. Rows that implement
 * ItemTouchViewHolder are told when a drag or swipe starts and when it ends.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

// Drags rows up and down, and swipes them away when swipe is enabled, through the adapter's listener.
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private final ItemTouchAdapterListener adapterListener;
	private final boolean swipeEnabled;

	public ItemTouchCallback(ItemTouchAdapterListener adapterListener, boolean swipeEnabled) {
		this.adapterListener = adapterListener;
		this.swipeEnabled = swipeEnabled;
	}

	// The blank header (first) and footer (last) rows the adapters pad their lists with never move.
	private boolean isPaddingRow(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// position <= 0 covers both the header and NO_POSITION (-1). With 6 rows, positions 0 and
		// 5 count as padding.
		int position = viewHolder.getAdapterPosition();
		return position <= 0 || recyclerView.getAdapter() == null
				|| position >= recyclerView.getAdapter().getItemCount() - 1;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (isPaddingRow(recyclerView, viewHolder)) {
			// With no directions set, a padding row can be neither dragged nor swiped.
			return makeMovementFlags(0, 0);
		}
		int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// The check is made on the target, so a drag stops short of the header or the footer.
		return !isPaddingRow(recyclerView, target);
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return swipeEnabled;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// The adapter's return value tells the helper whether the move happened.
		return adapterListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapterListener.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Only a drag or swipe that is starting notifies the row; the idle state is handled in
		// clearView.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
			((ItemTouchViewHolder) viewHolder).onItemSelected();
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The view is reset by super first, and only then is the row told it was let go.
		super.clearView(recyclerView, viewHolder);
		if (viewHolder instanceof ItemTouchViewHolder) {
			((ItemTouchViewHolder) viewHolder).onItemClear();
		}
	}
}
