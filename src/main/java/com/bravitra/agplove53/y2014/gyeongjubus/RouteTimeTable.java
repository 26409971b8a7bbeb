/*
 * Shows the timetable of one bus route for a day type picked with radio buttons. onCreate takes
 * the route record from the launching Intent, wires the list, radio group and refresh buttons,
 * then starts a background task. The task maps the checked button to a day code, calls the API and
 * drives the screen with progress codes: "1" shows loading, "2" hides it, and "3" shows a message.
 * At most one task is tracked: starting a load cancels the previous one, and pause or destroy
 * cancel it too. A banner ad is loaded whose pause, resume and destroy follow the activity.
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
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteTimeAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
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

public class RouteTimeTable extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	public static String TAG = RouteTimeTable.class.getSimpleName();
	/**
	 * Static, so one toast is shared by every instance of this screen; onCreate replaces it each
	 * time, and the task reuses it for error messages.
	 */
	public static Toast mToast = null;
	ProgressBar progressBar;
	TextView messageView;
	RadioGroup dayGroup;
	RadioButton weekdayButton;
	RadioButton saturdayButton;
	RadioButton sundayButton;
	RadioButton vacationWeekdayButton;
	FloatingActionButton refreshFab;

	private RecyclerView recyclerView;
	private RouteTimeAdapter adapter;
	private LinearLayoutManager layoutManager;

	RelativeLayout titleLayout;
	TextView		titleView;
	AppCompatImageButton beforeButton;
	AppCompatImageButton refreshButton;

	private AdView adView; // 구글 애드 뷰
	
	/**
	 * Starts empty and is replaced when the Intent carries "VO"; it supplies the title's route
	 * number, the API's ids and direction, and the adapter's route.
	 */
	BaseVo routeVo = new BaseVo();
	/**
	 * The load currently in flight, or null when none is running.
	 */
	RouteTimeTableTask task;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale chosen by CommonUtil so that resources and
		// strings follow the app's language setting.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}
	
	/**
	 * Cancels the previous task first so that a slower, older load for another day type cannot
	 * overwrite newer results; the task reads no input, hence the empty argument array.
	 */
	void startLoading()
	{
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}

		task = new RouteTimeTableTask();
		task.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new String[0]);
		
	}
	
	/**
	 * AppConstants.B_AD_CHECK is a process-wide flag, so MobileAds.initialize runs only on the
	 * first call in the process; later screens only load the banner.
	 */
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


		// The listener only logs, mapping the common AdRequest error codes to explanations; a
		// failed ad changes nothing on screen.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				switch (adError.getCode())
				{
					case AdRequest.ERROR_CODE_INTERNAL_ERROR :
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST :
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR :
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_NO_FILL :
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
						break;
					default  :
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " " + adError.getMessage());
				}
			}
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
			}
		});


		AdRequest adRequest = new AdRequest.Builder().build();
		
				
		adView.loadAd(adRequest);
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
	    // Runs after super so the back navigation plays the same exit animation as the back
	    // button.
	    overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// checkedId is ignored; the task reads the radio buttons' checked state itself when it
		// runs.
		startLoading();
	}
	
	@Override
	public void onClick(View v)
	{
		LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));
		switch(v.getId())
		{
			case R.id.btnRefresh:
			case R.id.fabRefresh:
				startLoading();
				break;
			case R.id.btnBefore:
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity below this one and
				// closes the screens above it, this one included, instead of stacking a new copy.
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			    overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
			    break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the chosen theme applies when the layout is inflated.
        CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_time_table);
		
		mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		
		// Intent에서 검색정보 가져오기 시작
		if (getIntent().hasExtra("VO"))
		{
			LogUtil.i(TAG, "오전 11:44_118_onCreate=");
			routeVo = getIntent().getParcelableExtra("VO");
		}
		else
		{
			LogUtil.i(TAG, "오전 11:44_120_onCreate=");
		}
		
		recyclerView = (RecyclerView) findViewById(R.id.rvBodyList);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter starts with an empty list and is filled only by the task's onPostExecute.
		adapter = new RouteTimeAdapter(this, new ArrayList<BaseVo>(), routeVo);
		adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);

		DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getDrawable(this, 
				R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL, 2);
		recyclerView.addItemDecoration(dividerDecoration);
		
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// The refresh button comes back whenever scrolling stops.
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
				// Downward movement always hides the button and upward movement hides it while
				// shown, so any vertical scroll hides it; dy of 0 changes nothing.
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
		vacationWeekdayButton = (RadioButton) findViewById(R.id.rbVacationWeekday);

		messageView = (TextView) findViewById(R.id.tvMessage);

		progressBar = (ProgressBar) findViewById(R.id.pbLoading);

		refreshFab = (FloatingActionButton) findViewById(R.id.fabRefresh);
		refreshFab.setOnClickListener(this);

		beforeButton = (AppCompatImageButton) findViewById(R.id.btnBefore);
		beforeButton.setOnClickListener(this);

		refreshButton = (AppCompatImageButton) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);
		
		// Must run after the radio buttons, messageView and progressBar are assigned, because the
		// task reads and updates them.
		startLoading();

		titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);

		titleView = (TextView) findViewById(R.id.actvTitle);
		titleView.setText("[ " + routeVo.getRouteNumber() + " ] " + getString(R.string.routeTimeTable));

		// The default "white" keeps the layout's colors; any other theme paints the title bar with
		// the theme's colorPrimary and white text.
		String theme = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
		if (!("white".equals(theme)))
		{
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
		}

		// Look up the AdView as a resource and load a request.
		setupAds();
		
	}
	
	/**
	 * Inner class that reads the activity's radio buttons and routeVo and writes to its views and
	 * adapter.
	 */
	private class RouteTimeTableTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>>
	{
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			// Sends "2" so a cancelled load clears the loading message and spinner.
			this.publishProgress("2");
			LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		@Override
		protected ArrayList<BaseVo> doInBackground(String... sInput) 
		{
			this.publishProgress("1"); // 데이터 조회 중 msg
			ArrayList<BaseVo> list = null;
			try
			{
				// 월~금, 토, 일 버튼 선택
				String whichDay = "1";
				// Weekday gives "1", Saturday "2" and Sunday "3"; any other case, including
				// vacationWeekdayButton being checked, keeps the default "1".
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
				
				list = GyeongjuBusApi.gyeongjubusRouteTimeTableCommon(RouteTimeTable.this, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteDirection(), whichDay);
				this.publishProgress("2"); // 데이터 조회 중 msg ready
				// An empty result shows the no-data message; a null result would throw here and be
				// handled by the catch block like any other failure.
				if (list.size() == 0)
				{
					this.publishProgress("3", getString(R.string.msg_no_data));
				}
			}
			catch (Exception e){
				this.publishProgress("2"); // 데이터 조회 중 msg ready
				
				list = new ArrayList<>();
				e.printStackTrace();
				
				String errorMessage = getString(R.string.msg_no_data);
				// Only ErrorException messages are translated through ErrorMessages; every other
				// exception shows the generic no-data text.
				if (e instanceof ErrorException)
				{
					errorMessage = ErrorMessages.getErrorMessage(e.getMessage());
				}
				
				try {
					final String toastMessage = errorMessage;
					// Toasts must be shown on the UI thread; reusing mToast with setText replaces
					// the visible text instead of queuing another toast.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (mToast == null)
							{
								mToast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
							}
							else
							{
								mToast.setText(toastMessage);
							}
							mToast.show();
						}
					});
				} catch (Exception ee) {
					// Activity 에서 토스트 사용시 발생하는 오류 핸들링
					ee.printStackTrace();
				}

				// The message also stays in messageView, and the empty list clears the adapter
				// when it reaches onPostExecute.
				this.publishProgress("3", errorMessage);
			}
			
			
			return list;
		}
	  @Override
	  protected void onPostExecute(ArrayList<BaseVo> _list)
	  {
		super.onPostExecute(_list);
		// A closing screen gets no adapter update.
		if (RouteTimeTable.this.isFinishing() == true)
		{
			LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
			return;
		}
		
		// The adapter's contents are replaced with this result, which is empty after a failure.
		adapter.updateArrayList(_list);
	  }
	  @Override
	  protected void onProgressUpdate(String... progress)
	  {
		super.onProgressUpdate(progress);
		
			if (RouteTimeTable.this.isFinishing() == true)
			{
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
				return;
			}
			
		    // Progress codes: "1" shows the loading text and spinner, "2" hides both, and "3"
		    // shows the text passed in progress[1].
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
			      if (progressBar != null)
			    	  if (progressBar.getVisibility() == View.VISIBLE)
			    		  progressBar.setVisibility(View.GONE);
			      break;
		      // "3" needs a second argument; both callers pass the message text.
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
		// Destroys the ad first, and cancelling the task keeps it from posting results to this
		// finished activity.
		if (adView != null) adView.destroy();
		super.onDestroy();
		cancelLoading();
	}

	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
		// The load is cancelled when the screen leaves the foreground, and onResume does not
		// restart it; the user must refresh or change the day type.
		cancelLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

}
