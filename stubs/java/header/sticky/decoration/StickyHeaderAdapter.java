// Stand-in for the header-decor sticky header adapter interface, which no registry here serves.
package header.sticky.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

	/** Rows with equal ids form one group under one header; a negative id (-1) means no header. */
	long getHeaderId(int position);

	T onCreateHeaderViewHolder(ViewGroup parent);

	/** position is the adapter position of the group's first row. */
	void onBindHeaderViewHolder(T holder, int position);
}
