/*
 * Passes the touched row's holder up, so the drag begins with that exact row.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.callback;

import androidx.recyclerview.widget.RecyclerView;

// Called by an adapter when a row's drag handle is touched, so the host starts the drag.
public interface OnStartDragListener {

	void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
