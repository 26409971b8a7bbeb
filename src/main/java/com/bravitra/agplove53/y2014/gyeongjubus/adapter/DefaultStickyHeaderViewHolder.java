/*
 * Lets the sticky adapter build header holders, because its inner header base class needs an
 * enclosing adapter instance, which this class passes through adapter.super.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.view.View;

class DefaultStickyHeaderViewHolder extends StickyMetroRealAdapter.StickyHeaderViewHolder {

  DefaultStickyHeaderViewHolder(final StickyMetroRealAdapter adapter, View view) {
    adapter.super(view);
  }
}
