/*
 * Implemented by rows that change their look while dragged or swiped.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.callback;

// A row told by ItemTouchCallback when it is picked up and when it is let go.
public interface ItemTouchViewHolder {

	void onItemSelected();

	void onItemClear();
}
