package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.view.View;

/**
 * Holder for the sticky headers returned by onCreateHeaderViewHolder.
 */
class StickyHeaderViewHolder extends RouteHistoryAdapter.HeaderViewHolder {

   // HeaderViewHolder is an inner class, so it is created on the given adapter
   StickyHeaderViewHolder(RouteHistoryAdapter adapter, View itemView) {
        adapter.super(itemView);
    }
}
