/*
 * Receives adapter positions: the dragged row's old and new index, or the swiped row's index.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.callback;

// An adapter whose rows ItemTouchCallback moves and swipes away.
public interface ItemTouchAdapterListener {

	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
