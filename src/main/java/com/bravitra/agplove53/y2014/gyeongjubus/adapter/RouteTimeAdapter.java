/*
 * Shows a route's timetable as a RecyclerView list of weekday start and last times, framed by a
 * header row and a footer row. updateArrayList pads a non-empty list with placeholder BaseVo
 * entries at both ends and then replaces the adapter's contents on the UI thread. getItemViewType
 * treats position 0 as the header, the last position as the footer and every position between as a
 * time row. onCreateViewHolder and onBindViewHolder use that type to pick the layout, the holder
 * class and the binding.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class RouteTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public static String TAG = RouteTimeAdapter.class.getSimpleName();
	public static Toast mToast;
	private Context context;

	/**
	 * Holds the list passed to the constructor and is refilled in place by updateArrayList; when
	 * it is not empty, its first and last entries are placeholders that carry no data.
	 */
	public ArrayList<BaseVo> _list;
	
	private final int VIEW_TYPE_HEADER = 0;
	private final int VIEW_TYPE_ITEM = 1;
	private final int VIEW_TYPE_FOOTER = 2;

	@Override
	public int getItemCount() {
		return _list.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is derived from the position's decimal string (position 3 gives "3".hashCode()),
		// so it follows the slot, not the item stored there.
		return String.valueOf(position).hashCode();
	}

	/**
	 * Returns the ViewType of the item at position for the purposes of view recycling.
	 */
	@Override
	public int getItemViewType(int position) {
		// The header test runs before the footer test, so a one-element list shows only a header.
		if (isFirstPosition(position)) {
			return VIEW_TYPE_HEADER;
		}
		if (isLastPosition(position)) {
			return VIEW_TYPE_FOOTER;
		}
		return VIEW_TYPE_ITEM;
	}

	/**
	 * Called by RecyclerView to display the specified position.
	 * This method should update the contents of the Holder.itemView to reflect the item at the given
	 * position.
	 */
	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		int viewType = getItemViewType(position);

		switch (viewType) {
			case VIEW_TYPE_HEADER:
				HeaderHolder header = (HeaderHolder) holder;
				// Add your data binding here
				header.tv01.setText("");
				// The header placeholder carries no data, so its text is blanked and hidden.
				header.tv01.setVisibility(View.GONE);
				break;
			case VIEW_TYPE_ITEM:
				final TimeHolder content = (TimeHolder) holder;
				
				BaseVo baseVo = _list.get(position);
				// TextUtils.isEmpty treats null and "" alike, so a missing weekday time binds as
				// empty text.
				final String startTime = TextUtils.isEmpty(baseVo.getWeekStartTime()) ? "" : baseVo.getWeekStartTime();
				final String lastTime = TextUtils.isEmpty(baseVo.getWeekLastTime()) ? "" : baseVo.getWeekLastTime();
				
				// Add your data binding here
				content.tvStartTime.setText(startTime);
				content.tvLastTime.setText(lastTime);
				break;
			case VIEW_TYPE_FOOTER:
				FooterHolder footerHolder = (FooterHolder) holder;
				// Add your data binding here
				
				footerHolder.tv01.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
			case VIEW_TYPE_HEADER:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
				return new HeaderHolder(view, viewType);
			case VIEW_TYPE_ITEM:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route_time_table, parent, false);
				return new TimeHolder(view, viewType);
			case VIEW_TYPE_FOOTER:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
				return new FooterHolder(view, viewType);
			default:
				// getItemViewType returns only the three types above, so this branch is not
				// reached.
				return null;
		}

	}

	public RouteTimeAdapter(Context context, ArrayList<BaseVo> list, BaseVo routeVo) {
		this.context = context;
		this._list = list;
		this.mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	public void updateArrayList(final ArrayList<BaseVo> list) {
		LogUtil.i(TAG, "2018-06-14_\uc624\uc804 10:15_132=");

		// Padding happens only when there is data: 3 times become 5 entries, with the header at 0,
		// times at 1 to 3 and the footer at 4. An empty list stays empty, so no header or footer
		// appears. The caller's list is modified here.
		if(list.size() > 0) {
			list.add(0, new BaseVo()); //헤드설정하기위해 미사용BaseVo넣음 ,  원래는 첫째번째부터 시작
			list.add(new BaseVo());
		}

		((AppCompatActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing, refilling and notifying happen together on the main thread. The
				// context must be an AppCompatActivity for the cast above.
				_list.clear();
				_list.addAll(list);
				notifyDataSetChanged();
			}
		});
	}
	
	private boolean isLastPosition(int position) {
		// Relies on the trailing placeholder: with 5 entries, position 4 is the footer.
		return position == _list.size() - 1 ? true : false;
	}
	
	private boolean isFirstPosition(int position) {
		return position == 0 ? true : false;
	}
	
	private class HeaderHolder extends RecyclerView.ViewHolder {
		public View view; //해당 인덱스 아이템 화면 전체 view
		
		public TextView tv01, tv02;
		
		public HeaderHolder(View v, int viewType){
			super(v);
			this.view = v;
			
			this.tv01 = (TextView)v.findViewById(R.id.tv01);
			this.tv02 = (TextView)v.findViewById(R.id.tv02);
		}
	}
	private class FooterHolder extends RecyclerView.ViewHolder {
		public View view; //해당 인덱스 아이템 화면 전체 view
		
		public TextView tv01, tv02;
		
		public FooterHolder(View v, int viewType){
			super(v);
			this.view = v;
			
			this.tv01 = (TextView)v.findViewById(R.id.tv01);
			this.tv02 = (TextView)v.findViewById(R.id.tv02);
		}
	}

	private class TimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public View view; //해당 인덱스 아이템 화면 전체 view
		
		public TextView tvStartTime, tvLastTime;
		
		public TimeHolder(View v, int viewType){
			super(v);
			this.view = v;
			
			tvStartTime = (TextView)v.findViewById(R.id.tvStartTime);
			tvLastTime = (TextView)v.findViewById(R.id.tvLastTime);
		}

		@Override
		public void onClick(View v) {
			LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));

			// NO_POSITION means the holder has no current adapter position, for example while a
			// change is pending, so the list lookup is skipped.
			int idx = getAdapterPosition();
			if (idx == RecyclerView.NO_POSITION) return;

			BaseVo vo = _list.get(idx);
			
			switch (v.getId()) {
				  case R.id.LLHeader:
					  break;
			}
		}
		
		@Override
		public boolean onLongClick(View v) {
			LogUtil.i(TAG, "\uc624\uc804 3:39_378onLongClick="+context.getResources().getResourceName(v.getId()));

			int idx = getAdapterPosition();
			// Returns true on every path, so the long click is consumed even when no position is
			// available.
			if (idx == RecyclerView.NO_POSITION) return true;

			BaseVo vo = _list.get(idx);
			
			switch (v.getId()) {
				  case R.id.LLHeader:
					  break;
			}
			
			return true;
		}
	}
}
