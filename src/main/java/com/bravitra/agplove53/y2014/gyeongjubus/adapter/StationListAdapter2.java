/*
 * Feeds a RecyclerView list of stations in which the first and last entries are placeholder rows
 * drawn as a header and a footer, and the rows between them are station rows; it also supplies the
 * sticky-header callbacks of the decoration library. updateArrayList pads the incoming list with
 * the two placeholders and swaps it into the shared items list on the UI thread, and
 * getItemViewType, getHeaderId and the bind methods all read positions against that padded list.
 * Tapping a station row opens a detail screen or hands the station to a ListStationRoute host,
 * depending on mode, and then records it as history. Long-pressing a history row offers to delete
 * it.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.ListStationRoute;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The context must be an AppCompatActivity, because the touch, click and update paths all cast it
 * to one.
 */
public class StationListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements header.sticky.decoration.StickyHeaderAdapter<RecyclerView.ViewHolder>{

	public static String TAG = StationListAdapter2.class.getSimpleName();
	private ArrayList<BaseVo> items;
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;
	private final int TYPE_FOOTER = 2;
	/**
	 * Makes only the first touch on a station row after each updateArrayList hide the soft
	 * keyboard; updateArrayList sets it back to true.
	 */
	private boolean needHideKeyboard = true;
	private Context context;
	/**
	 * Chooses the tap action in StationViewHolder: 1 opens a station detail screen, while 2 and 3
	 * call into a ListStationRoute host. Long-press deletion works only in 1.
	 */
	int mode = 1;

	public StationListAdapter2(Context context, ArrayList<BaseVo> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

	private boolean isFirstPosition(int position) {
		return position == 0;
	}

	/**
	 * With n stations padded by updateArrayList, size is n+2, so this matches the footer slot at
	 * position n+1.
	 */
	private boolean isLastPosition(int position) {
		return position == items.size() - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// Placeholder header and footer rows keep -1, and a parse failure also leaves -1 after
		// printing the stack trace.
		long headerId = -1;
		try {
			if (isFirstPosition(position) || isLastPosition(position)) {

			} else {
				// Middle rows take their id from getItem, so rows that yield the same string are
				// grouped under one sticky header.
				headerId = Integer.parseInt(getItem(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headerId;
	}

	public String getItem(int position) {
		// Starts at "0", which getHeaderId parses into the header id.
		String value = "0";
		try {
			if (TextUtils.isEmpty(items.get(position).getRegSelectDate()) && !TextUtils.isEmpty("") && TextUtils.isDigitsOnly("")) {
				value = "";
			}
		} catch (Exception e) {
			LogUtil.i(TAG,"오전 1:27_398_getItem="+position+" , "+ items.get(position).getRegion());
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Derived only from the position, so the id belongs to the slot, not to the station held
		// there.
		return String.valueOf(position).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		// Header is tested first, so a one-element list shows position 0 as a header rather than a
		// footer.
		if (isFirstPosition(position)) {
			return TYPE_HEADER;
		} else if (isLastPosition(position)) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	/**
	 * Holder for a station row; it reads items, mode and context from the enclosing adapter when
	 * handling clicks.
	 */
	private class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{
		public RelativeLayout RLBody;
		public TextView tvStationName;
		public TextView tvStationNameSub;
		public TextView tvStationInfo;
		public TextView tvRegion;
		public TextView tvStationQr;
		public TextView tvStationArea;
		public TextView tvStationType;
		public TextView tvRouteDestName;
		public TextView tvDate;

		/**
		 * All three listeners are set on RLBody, so only events on that layout reach the handlers
		 * below.
		 */
		public StationViewHolder(View itemView, int ViewType) {
			super(itemView);

			RLBody = itemView.findViewById(R.id.RLBody);
			tvStationName = itemView.findViewById(R.id.tvStationName);
			tvStationNameSub = itemView.findViewById(R.id.tvStationNameSub);
			tvStationInfo = itemView.findViewById(R.id.tvStationInfo);
			tvRegion = itemView.findViewById(R.id.tvRegion);
			tvStationQr = itemView.findViewById(R.id.tvStationQr);
			tvStationArea = itemView.findViewById(R.id.tvStationArea);
			tvStationType = itemView.findViewById(R.id.tvStationType);
			tvRouteDestName = itemView.findViewById(R.id.tvRouteDestName1);
			tvDate = itemView.findViewById(R.id.tvDate);

			RLBody.setOnClickListener(this);
			RLBody.setOnLongClickListener(this);
			RLBody.setOnTouchListener(this);
		}

		@Override
		public void onClick(View v) {
			LogUtil.i(TAG,"오전 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));
			// Stale or removed holders report NO_POSITION, and returning early avoids indexing
			// items out of range.
			final int position = getAdapterPosition();
			if(RecyclerView.NO_POSITION == position) return;

			final BaseVo vo = items.get(position);

			switch (v.getId()) {
				case R.id.RLBody :
					if (mode == 1) {
						//1. 정류장상세
						String region ="";
						if(TextUtils.isEmpty(vo.getRegion())) {
						}else {
							region = vo.getRegion();
						}
						// Leaving the switch here also skips the history insert below, so a
						// station without a region is neither opened nor recorded.
						if(TextUtils.isEmpty(region)) {
							break;
						}

						Intent intent;
						// Region "000" opens MetroStationReal and every other non-empty region
						// opens StationReal; both receive the station under the "VO" extra.
						if("000".equals(region)) {
							intent = new Intent(context, MetroStationReal.class);
						}else {
							intent = new Intent(context, StationReal.class);
						}

						// This cast throws unless the item's runtime type implements Parcelable.
						intent.putExtra("VO", (Parcelable) vo);
						context.startActivity(intent);
						((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
					}else if (mode == 2) {
						if(context instanceof ListStationRoute) {
							((ListStationRoute) context).callStationRealTask(vo);
						}
					}else if (mode == 3) {
						if(context instanceof ListStationRoute) {
							((ListStationRoute) context).setResultRemoteView(vo, false);
						}
					}
					// Reached in every mode after its action, except after the empty-region break
					// in mode 1.
					BookMarkDatabase.getInstance(context).insertStationHistory(vo);
					break;
			}
		}

		@Override
		public boolean onLongClick(View v) {
			LogUtil.i(TAG,"오전 3:39_378_onLongClick="+context.getResources().getResourceName(v.getId()));
			final int position = getAdapterPosition();
			if(RecyclerView.NO_POSITION == position) {
				return true;
			}

			BaseVo vo = items.get(position);

			switch (v.getId()) {
				case R.id.RLBody :
					if (mode == 1) {
						// Only rows carrying a selection date are history entries, so plain search
						// results offer no delete dialog.
						if (TextUtils.isEmpty(vo.getRegSelectDate())) {
							LogUtil.i(TAG, "오전 1:25_115_onLongClick=검색 이력이 아님.");
							break;
						}

						LogUtil.i(TAG, "오전 1:25_118_onLongClick=계속 진행");

						String stationName = vo.getStationName();
						String stationQr = vo.getStationQr();
						final int voId = vo.getId();
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("\n" + stationName + " [" + stationQr + "] " + context.getString(R.string.msg_del_station_history));
						builder.setCancelable(false);
						builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Removes the database row by id and the list entry at the
								// position captured when the long press began, then redraws the
								// whole list.
								BookMarkDatabase.getInstance(context).deleteStationHistory(voId);
								items.remove(position);
								notifyDataSetChanged();
							}
						});
						builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
						((TextView)alert.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

					}
					break;
			}
			// Returning true consumes the long press, so onClick does not also fire for it.
			return true;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(needHideKeyboard) {
				CommonUtil.hideKeyboard((AppCompatActivity) context);
				needHideKeyboard = false;
			}
			// Returning false lets the same touch go on to the click and long-click listeners.
			return false;
		}
	}


	/**
	 * The header and footer holders only expose the views that onBindViewHolder clears; no click
	 * listener is attached to them here.
	 */
	private class DefaultHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public LinearLayout LLHeader;
		public TextView tv01;
		public TextView tv02;

		public DefaultHeaderViewHolder(View itemView, int ViewType) {
			super(itemView);
			LLHeader = itemView.findViewById(R.id.LLHeader);
			tv01 = itemView.findViewById(R.id.tv01);
			tv02 = itemView.findViewById(R.id.tv02);
		}
		@Override
		public void onClick(View v) {
			LogUtil.i(TAG,"오전 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));

			switch (v.getId()) {
				case R.id.LLHeader :

					break;
			}
		}
	}

	private class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public LinearLayout LLFooter;
		public TextView tv01;
		public TextView tv02;

		public FooterViewHolder(View itemView, int ViewType) {
			super(itemView);
			LLFooter = itemView.findViewById(R.id.LLFooter);
			tv01 = itemView.findViewById(R.id.tv01);
			tv02 = itemView.findViewById(R.id.tv02);
		}
		@Override
		public void onClick(View v) {
			LogUtil.i(TAG,"오전 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));

			switch (v.getId()) {
				case R.id.LLFooter :

					break;
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			case TYPE_HEADER :
				final DefaultHeaderViewHolder headerHolder = (DefaultHeaderViewHolder) holder;
				// The placeholder header row shows no text.
				headerHolder.tv01.setText("");
				headerHolder.tv01.setVisibility(View.GONE);

				break;
			case TYPE_FOOTER :
				FooterViewHolder footerHolder = (FooterViewHolder) holder;
				footerHolder.tv01.setText("");

				break;
			case TYPE_ITEM :
				final StationViewHolder sv = (StationViewHolder) holder;
				final BaseVo vo = items.get(position);

				String stationName = TextUtils.isEmpty(vo.getStationName()) ? "" : vo.getStationName();
				String region ="";
				if(TextUtils.isEmpty(vo.getRegion())) {
				}else {
					region = vo.getRegion();
				}

				String regionName ;
				if(TextUtils.isEmpty(region)) {
					regionName = "";
				}else {
					regionName = CommonUtil.getRegionName(vo.getRegion());
				}

				String stationQr = TextUtils.isEmpty(vo.getStationQr()) ? "" : vo.getStationQr();
				String stationArea = TextUtils.isEmpty(vo.getStationArea()) ? "" : " "+vo.getStationArea();

				sv.tvStationName.setText(stationName);
				// The opening bracket goes here and the closing one is appended to the QR text
				// below, so the two views read as one bracketed block.
				sv.tvRegion.setText("[ "+regionName);
				sv.tvStationArea.setText(stationArea);

				String stationType = TextUtils.isEmpty(vo.getStationType()) ? "" : vo.getStationType();
				// Metro rows put the metro type name in front of the QR code and blank the type
				// and area views. Other rows show the station type name in its own view.
				if("000".equals(region)){
					stationType = TextUtils.isEmpty(stationType) ? "" : " "+CommonUtil.getMetroTypeName(stationType);
					sv.tvStationQr.setText(stationType+stationQr+" ]");
					sv.tvStationType.setText("");
					sv.tvStationArea.setText("");
				}else {
					stationType = TextUtils.isEmpty(stationType) ? "" : " "+CommonUtil.getStationTypeName(stationType);
					sv.tvStationQr.setText(stationQr+" ]");
					sv.tvStationType.setText(stationType);
				}

				if(TextUtils.isEmpty(vo.getRegSelectDate())) {
					sv.tvDate.setText("");
				}else {
					String date = vo.getRegSelectDate();
					String regDate = vo.getRegDate();

					try {
						SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.KOREA);
						SimpleDateFormat dt2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

						// Both dates are cut down to yyyyMMdd before CommonUtil.diffOfDate, so the
						// time of day does not change the count. For example, a regDate two
						// calendar days before today yields 2, and the label becomes "2" followed
						// by msg_day_ago.
						int diffDay = (int)CommonUtil.diffOfDate(dt2.format(dt1.parse(regDate)), dt2.format(new Date()));

						// A difference outside 0 to 3, or a parse failure caught below, leaves the
						// raw regSelectDate text in date.
						switch (diffDay) {
							case 0 : date = context.getResources().getString(R.string.msg_today); break;
							case 1 : date = context.getResources().getString(R.string.msg_yesterday); break;
							case 2 : date = "2"+context.getResources().getString(R.string.msg_day_ago); break;
							case 3 : date = "3"+context.getResources().getString(R.string.msg_day_ago); break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The selection time goes on a second line under the date or relative-day
					// label.
					sv.tvDate.setText(date+"\n"+vo.getRegSelectTime());
				}

				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// The returned StickyHeaderHolder is a StickyHeaderViewHolder, which matches the cast in
		// onBindHeaderViewHolder.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stick_header, parent, false);
		return new StickyHeaderHolder(view);
	}

	class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public TextView tvHeader;
		public AppCompatImageButton btnFavorite;
		public AppCompatImageButton btnFavoriteBorder;

		public StickyHeaderViewHolder(View view) {
			super(view);
			this.view = view;
			tvHeader = view.findViewById(R.id.tvHeader);
			btnFavorite = view.findViewById(R.id.btnFavorite);
			btnFavoriteBorder = view.findViewById(R.id.btnFavoriteBorder);
		}
	}

	/**
	 * Its private constructor makes onCreateHeaderViewHolder its only creator in this adapter.
	 */
	class StickyHeaderHolder extends StickyHeaderViewHolder {
		private StickyHeaderHolder(View view) {
			super(view);
		}

	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
		StickyHeaderViewHolder sh = (StickyHeaderViewHolder) holder;
		String header ;

		// The label follows the row at this position: rows with a selection date are labelled as
		// search history, and the rest as search results.
		if(TextUtils.isEmpty(items.get(position).getRegSelectDate())) {
			header = context.getResources().getString(R.string.msg_search_results);
		}else {
			header = context.getResources().getString(R.string.msg_search_history);
		}
		sh.tvHeader.setText(header);
		sh.tvHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

		sh.btnFavoriteBorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_HEADER :
				View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
				return new DefaultHeaderViewHolder(header, TYPE_HEADER);
			case TYPE_FOOTER :
				View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
				return new FooterViewHolder(footer, TYPE_FOOTER);
			case TYPE_ITEM :
				View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_station, parent, false);
				return new StationViewHolder(item, TYPE_ITEM);
		}
		// Only reached for a view type other than the three that getItemViewType returns.
		return null;
	}

	public void updateArrayList(final ArrayList<BaseVo> newItems){
		// Re-arms the one-time keyboard hide for the new data.
		needHideKeyboard = true;
		LogUtil.i(TAG,"2018-06-14_오전 10:15_132=");
		// 헤더와 푸터 자리에 빈 항목 추가
		if(newItems.size() > 0) {
			// Empty input gets no placeholders, so the list stays at size zero instead of showing
			// a lone header and footer. The caller's own list gains the two entries.
			newItems.add(0, new BaseVo());
			newItems.add(new BaseVo());
		}
		((AppCompatActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// items is cleared and refilled in place, so the adapter keeps reading the same
				// list object that the constructor received.
				items.clear();
				items.addAll(newItems);
				notifyDataSetChanged();
			}
		});
	}

}
