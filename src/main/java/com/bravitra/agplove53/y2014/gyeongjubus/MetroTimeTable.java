/*
 * Shows the departure timetable of one metro station for the day type picked in a radio group.
 * onCreate takes the station from the "VO" extra, builds the list, the title and the buttons, and
 * then calls startLoading. startLoading replaces any running MetroTimeTableTask with a new one on
 * the shared pool. That task reads the checked day button, calls MetroBusApi off the main thread,
 * reports status codes "1", "2" and "3" to onProgressUpdate, and hands the rows to the adapter in
 * onPostExecute. The task is cancelled in onPause and onDestroy, and the banner is paused, resumed
 * and destroyed along with the activity.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.MetroTimeTableAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.MetroBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

/**
 * 지하철 역 시간표: RouteTimeTable 과 같은 화면(activity_route_time_table)에 MetroBusApi.metroTimeTableCommon 의 결과를
 * MetroTimeTableAdapter 로 보인다. "VO" 는 MetroStationReal 의 역이고, 역의 stationType 이 노선 id 이다.
 */
public class MetroTimeTable extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	public static String TAG = MetroTimeTable.class.getSimpleName();
	/**
	 * Static and shared by every instance; created in onCreate and reused by the error path with
	 * setText, so a repeated error replaces the shown text instead of queueing another toast.
	 */
	public static Toast mToast = null;
	ProgressBar progressBar;
	TextView messageView;
	RadioGroup dayGroup;
	RadioButton weekdayButton;
	RadioButton saturdayButton;
	RadioButton sundayButton;
	FloatingActionButton refreshFab;

	private RecyclerView recyclerView;
	private MetroTimeTableAdapter adapter;
	private LinearLayoutManager layoutManager;

	RelativeLayout titleLayout;
	TextView		titleView;
	AppCompatImageButton beforeButton;
	AppCompatImageButton refreshButton;

	private AdView adView; // 구글 애드 뷰

	/**
	 * Starts as an empty BaseVo, so the title and the request still have an object to read when no
	 * "VO" extra arrives.
	 */
	BaseVo stationVo = new BaseVo();
	/**
	 * At most one task is referenced at a time; startLoading and cancelLoading both cancel it
	 * before dropping the reference.
	 */
	MetroTimeTableTask task;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the app's chosen locale, so every getString in this screen
		// resolves in that locale.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	void startLoading()
	{
		// Cancels the previous task with interruption before starting another, so only the newest
		// request's task is kept in the field.
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}

		task = new MetroTimeTableTask();
		// The empty argument array is passed because doInBackground ignores its input and reads
		// the radio buttons and stationVo directly.
		task.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new String[0]);
	}

	protected void setupAds() {

		// 광고 SDK 초기화는 한 번만 수행
		if (AppConstants.B_AD_CHECK == true)
		{
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			AppConstants.B_AD_CHECK = false;
		}

		adView = (AdView) findViewById(R.id.ads);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " " + adError.getMessage());
			}
			@Override
			public void onAdLoaded() {
				LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	void cancelLoading()
	{
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any change in the group reloads; checkedId is not needed because the task works out the
		// day from the buttons' checked state.
		startLoading();
	}

	@Override
	public void onClick(View v)
	{
		LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));
		switch(v.getId())
		{
			// The toolbar refresh button and the floating button share one reload path.
			case R.id.btnRefresh:
			case R.id.fabRefresh:
				startLoading();
				break;
			case R.id.btnBefore:
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the back stack
				// and finishes the screens above it, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate so that the inflated views pick it up.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_time_table);

		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// Without the extra, stationVo stays the empty default and the request is built from its
		// values.
		if (getIntent().hasExtra("VO"))
		{
			LogUtil.i(TAG, "오전 11:44_118_onCreate=");
			stationVo = getIntent().getParcelableExtra("VO");
		}
		else
		{
			LogUtil.i(TAG, "오전 11:44_120_onCreate=");
		}

		recyclerView = (RecyclerView) findViewById(R.id.rvBodyList);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter starts empty and also receives the station; rows arrive later through
		// updateArrayList in onPostExecute.
		adapter = new MetroTimeTableAdapter(this, new ArrayList<BaseVo>(), stationVo);
		adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);

		DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getDrawable(this,
				R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL, 2);
		recyclerView.addItemDecoration(dividerDecoration);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
				{
					refreshFab.show();
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Downward scrolling always hides the button, and upward scrolling hides it only
				// while it is shown. Either way it stays hidden until the scroll settles to idle,
				// where the listener above shows it again.
				if(dy>0 || (dy<0 && refreshFab.isShown()))
				{
					refreshFab.hide();
				}
			}
		});

		dayGroup = (RadioGroup) findViewById(R.id.rgDay);
		dayGroup.setOnCheckedChangeListener(this);
		weekdayButton = (RadioButton) findViewById(R.id.rbWeekday);
		saturdayButton = (RadioButton) findViewById(R.id.rbSaturday);
		sundayButton = (RadioButton) findViewById(R.id.rbSunday);

		messageView = (TextView) findViewById(R.id.tvMessage);

		progressBar = (ProgressBar) findViewById(R.id.pbLoading);

		refreshFab = (FloatingActionButton) findViewById(R.id.fabRefresh);
		refreshFab.setOnClickListener(this);

		beforeButton = (AppCompatImageButton) findViewById(R.id.btnBefore);
		beforeButton.setOnClickListener(this);

		refreshButton = (AppCompatImageButton) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);

		// Runs only after the radio buttons, message view and progress bar are looked up, because
		// the task reads and updates them.
		startLoading();

		titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);

		// 예: [ 1호선 시청 ] 시간표
		titleView = (TextView) findViewById(R.id.actvTitle);
		titleView.setText("[ " + CommonUtil.getMetroTypeName(stationVo.getStationType()) + " " + stationVo.getStationName() + " ] " + getString(R.string.label_time_table));

		// The default "white" theme keeps the layout colours; any other theme paints the title bar
		// with the primary colour and makes the title white.
		String theme = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
		if (!("white".equals(theme)))
		{
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
		}

		setupAds();
	}

	private class MetroTimeTableTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>>
	{
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			// Reports "2" so the loading text and progress bar are hidden when a load is
			// cancelled.
			this.publishProgress("2");
			LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.metroTimeTableTaskonCancelled");
		}
		@Override
		protected ArrayList<BaseVo> doInBackground(String... sInput)
		{
			// "1" 조회 중 문구와 로딩, "2" 둘 다 숨김, "3" 두 번째 값의 문구 표시
			this.publishProgress("1"); // 데이터 조회 중 msg
			ArrayList<BaseVo> list = null;
			try
			{
				// 월~금, 토, 일 버튼 선택
				String whichDay = "1";
				if (weekdayButton.isChecked())
				{
					whichDay = "1";
				}
				else if (saturdayButton.isChecked())
				{
					whichDay = "2";
				}
				else if (sundayButton.isChecked())
				{
					whichDay = "3";
				}

				list = MetroBusApi.metroTimeTableCommon(MetroTimeTable.this, stationVo.getRegion(), stationVo.getStationType(), stationVo.getStationId(), stationVo.getStationIdSub(), stationVo.getStationQr(), stationVo.getStationType(), whichDay);
				this.publishProgress("2"); // 데이터 조회 중 msg ready
				// An empty result first hides the loading state ("2"), then shows the no-data text
				// ("3").
				if (list.size() == 0)
				{
					this.publishProgress("3", getString(R.string.msg_no_data));
				}
			}
			catch (Exception e){
				// On any failure the list becomes empty, so onPostExecute clears the old rows. An
				// ErrorException carries a message key that ErrorMessages translates; any other
				// exception shows the generic no-data text.
				this.publishProgress("2"); // 데이터 조회 중 msg ready

				list = new ArrayList<>();
				e.printStackTrace();

				String errorMessage = getString(R.string.msg_no_data);
				if (e instanceof ErrorException)
				{
					errorMessage = ErrorMessages.getErrorMessage(e.getMessage());
				}

				final String toastMessage = errorMessage;
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if (mToast == null)
						{
							mToast = Toast.makeText(MetroTimeTable.this, toastMessage, Toast.LENGTH_SHORT);
						}
						else
						{
							mToast.setText(toastMessage);
						}
						mToast.show();
					}
				});

				// The same message is also left visible in the message view under the empty list.
				this.publishProgress("3", errorMessage);
			}

			return list;
		}
		@Override
		protected void onPostExecute(ArrayList<BaseVo> _list)
		{
			super.onPostExecute(_list);
			// Skips touching the adapter once the activity is finishing.
			if (MetroTimeTable.this.isFinishing() == true)
			{
				LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
				return;
			}

			adapter.updateArrayList(_list);
		}
		@Override
		protected void onProgressUpdate(String... progress)
		{
			super.onProgressUpdate(progress);

			if (MetroTimeTable.this.isFinishing() == true)
			{
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
				return;
			}

			// Codes: "1" shows the loading text and bar, "2" hides both, and "3" shows progress[1]
			// without changing the bar.
			switch (progress[0])
			{
				case "1":
					messageView.setText(R.string.msg_dataing);
					messageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					break;
				case "2":
					messageView.setText("");
					messageView.setVisibility(View.GONE);
					if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
						progressBar.setVisibility(View.GONE);
					break;
				case "3":
					messageView.setText(progress[1]);
					messageView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
		// The banner is destroyed before super, and the running load is cancelled afterwards.
		cancelLoading();
	}

	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
		// onResume does not restart the load, so a load cancelled here stays stopped until the
		// user refreshes or changes the day.
		cancelLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

}
