// Stand-in for the header-decor sticky header decoration, which no registry here serves: draws each group's header above its first row and keeps the top group's header pinned.
package header.sticky.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

	public static final long NO_HEADER_ID = -1L;

	private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
	private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

	@SuppressWarnings("unchecked")
	public StickyHeaderDecoration(StickyHeaderAdapter<? extends RecyclerView.ViewHolder> adapter) {
		this.adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
	}

	/** Drops the cached header views, so they are created and bound again from the current rows. */
	public void invalidateHeaders() {
		headerCache.clear();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int top = 0;
		if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
			top = getHeader(parent, position).getHeight();
		}
		outRect.set(0, top, 0, 0);
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getChildCount();
		long previousId = NO_HEADER_ID;
		boolean pinned = false;
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
				continue;
			}
			long id = adapter.getHeaderId(position);
			if (id == previousId) {
				continue;
			}
			previousId = id;
			View header = getHeader(parent, position);
			int top = (int) child.getY() - header.getHeight();
			if (!pinned) {
				// The topmost header stays at the top until the next group's header pushes it up.
				top = Math.min(Math.max(0, top), nextHeaderTop(parent, i, id) - header.getHeight());
				pinned = true;
			}
			canvas.save();
			canvas.translate(parent.getPaddingLeft(), top);
			header.draw(canvas);
			canvas.restore();
		}
	}

	private int nextHeaderTop(RecyclerView parent, int from, long id) {
		for (int i = from + 1; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position != RecyclerView.NO_POSITION && hasHeader(position) && adapter.getHeaderId(position) != id) {
				return (int) child.getY() - getHeader(parent, position).getHeight();
			}
		}
		return Integer.MAX_VALUE / 2;
	}

	private boolean hasHeader(int position) {
		return adapter.getHeaderId(position) >= 0;
	}

	private boolean isFirstOfGroup(int position) {
		return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
	}

	private View getHeader(RecyclerView parent, int position) {
		long id = adapter.getHeaderId(position);
		RecyclerView.ViewHolder holder = headerCache.get(id);
		if (holder == null) {
			int first = position;
			while (!isFirstOfGroup(first)) {
				first--;
			}
			holder = adapter.onCreateHeaderViewHolder(parent);
			adapter.onBindHeaderViewHolder(holder, first);
			headerCache.put(id, holder);
		}
		View header = holder.itemView;
		int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		if (header.isLayoutRequested() || header.getWidth() != width) {
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			header.measure(widthSpec, heightSpec);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
		return header;
	}
}
