/*
 * Places each home-screen widget the way a launcher would and follows it through configuration,
 * reload taps and row taps. place binds an id in the shadow AppWidgetManager and starts the
 * configure activity named in the provider's XML. start makes every activity's context hand out
 * that same manager, so whatever a screen or provider pushes lands where getViewFor(id) reads it.
 * List widgets are checked by building their RemoteViewsFactory directly and inflating its rows,
 * and tapRow replays a host's click on one row.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravitra.agplove53.y2014.gyeongjubus.MainActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.TestSupport;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/** The home-screen widgets, placed and configured as a launcher does, against the ITS replacement on a Wednesday 08:03:30. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Before
	public void setUp() throws Exception {
		// The expected arrival texts below, such as "3분" and "1분", are read against this fixed
		// clock.
		startIts(clock.at(8, 3, 30));
		deliverMasterData();
	}

	/** Binds widget id to the provider as the launcher does, and starts the configure activity its appwidget-provider XML names. */
	private Activity place(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
		ComponentName component = new ComponentName(app, provider);
		ActivityInfo receiver = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
		// The provider's appwidget-provider XML comes from the receiver's meta-data; the loop
		// below moves the parser to its root tag so its attributes can be read.
		XmlResourceParser xml = receiver.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		while (xml.next() != XmlPullParser.START_TAG) ;
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = component;
		// start later loads this name with Class.forName, so the attribute must hold the full
		// class name.
		info.configure = new ComponentName(app.getPackageName(), xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
		// Registering the id is what makes getViewFor(id) return the provider's later updates.
		widgets.addBoundWidget(id, info);

		return start(new Intent().setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) throws Exception {
		// The class is taken from the intent's component, so any intent a screen queued can be
		// started the same way.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		// one widget host for the whole app: the activity's context hands out the application's manager
		Context base = controller.get();
		while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
		((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.APPWIDGET_SERVICE, AppWidgetManager.getInstance(app));
		// setup takes the activity from create through resume; the service swap above must come
		// before it, since from onCreate on the activity may ask its context for the manager.
		started.add(controller.setup());
		return controller.get();
	}

	/** In ListStationRoute, picks 대릉원 and, for the one-route widgets, route 10. */
	private void pickStationAndRoute(Activity picker) throws Exception {
		((EditText) picker.findViewById(R.id.edSearch)).setText("대릉");
		// Typing "대릉" is expected to give three station rows; row 1 is the pick.
		idleUntil(() -> laidOut(picker.findViewById(R.id.rvBodyStationList)).getChildCount() == 3);
		laidOut(picker.findViewById(R.id.rvBodyStationList)).getChildAt(1).findViewById(R.id.RLBody).performClick();
		// Whether the picker is finishing tells which kind it is: station-list widgets end on the
		// station tap, the rest show six routes, with row 2 as the pick.
		if (!picker.isFinishing()) {
			idleUntil(() -> laidOut(picker.findViewById(R.id.rvBodyRouteList)).getChildCount() == 6);
			laidOut(picker.findViewById(R.id.rvBodyRouteList)).getChildAt(2).findViewById(R.id.RLBody).performClick();
		}
		// Either path must end with RESULT_OK, which tells the launcher the widget may stay.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
	}

	private String text(int id, int viewId) {
		return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The factory the list's RemoteViewsService hands the widget, loading as after a reload tap. */
	private RemoteViewsService.RemoteViewsFactory loadingFactory(Class<? extends RemoteViewsService> service, int id) {
		// Builds the service, asks it for the factory for this widget id, then calls onCreate and
		// onDataSetChanged in the order a host does.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service)
				.onGetViewFactory(new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		factory.onCreate();
		factory.onDataSetChanged();
		return factory;
	}

	/** Each row as "text of first view | text of second view". */
	private List<String> rows(RemoteViewsService.RemoteViewsFactory factory, int first, int second) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++) {
			// apply inflates the RemoteViews into a real view so its TextViews can be read; no
			// parent is needed for that.
			View row = factory.getViewAt(i).apply(app, null);
			rows.add(((TextView) row.findViewById(first)).getText() + "|" + ((TextView) row.findViewById(second)).getText());
		}
		return rows;
	}

	/** Shows the factory's row in the widget's list and taps it, as the launcher's host does. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Intent tapRow(int id, RemoteViewsService.RemoteViewsFactory factory, int position) {
		AdapterView list = widgets.getViewFor(id).findViewById(R.id.list);
		RemoteViews item = factory.getViewAt(position);
		// the host's RemoteViewsAdapter marks each row it gets from the factory as a collection child
		ReflectionHelpers.callInstanceMethod(item, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
		// A one-entry adapter that shows only the chosen row, so position no longer matters and
		// performItemClick can use 0.
		list.setAdapter(new ArrayAdapter<String>(app, 0, List.of("")) {
			@Override
			public View getView(int index, View convertView, ViewGroup parent) {
				return item.apply(app, parent);
			}
		});
		// Measuring and laying out at a fixed 1080 square is what makes the list create its child
		// views; before it getChildCount is 0 and nothing could be clicked.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1080);
		for (int i = 0; i < list.getChildCount(); i++) {
			// StackView keeps highlight views beside its frames
			if (list.getChildAt(i).findViewById(R.id.RLBody) != null) {
				list.performItemClick(list.getChildAt(i), 0, 0);
				break;
			}
		}
		// The click's intent is delivered on the main looper; nextStarted gives null if the row
		// started nothing.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	/** In the colour screen, opens the picker of viewId, sets its A, R, G and B bars to colour and confirms. */
	private static void pickColour(Activity screen, int viewId, int colour) {
		screen.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> bars = new ArrayList<>();
		collectBars(dialog.getWindow().getDecorView(), bars);
		// Bars are taken as A, R, G, B. For 0x80ABCDEF, i=0 shifts by 24 to give 128, i=1 shifts
		// by 16 to give 171 (0xAB), then 205 and 239.
		for (int i = 0; i < 4; i++) bars.get(i).setProgress((colour >>> (24 - 8 * i)) & 0xFF);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collectBars(View view, List<SeekBar> bars) {
		// Depth first, in child order, so bars come out in layout order, which the A, R, G, B
		// reading relies on.
		if (view instanceof SeekBar) bars.add((SeekBar) view);
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectBars(((ViewGroup) view).getChildAt(i), bars);
	}

	private int background(int id, int viewId) {
		// Assumes the provider set a plain colour background; any other drawable fails the cast.
		return ((ColorDrawable) widgets.getViewFor(id).findViewById(viewId).getBackground()).getColor();
	}

	/**
	 * Ids 21 and 22 go to WidgetStationOne and WidgetStationTwo. After configuring, the colour
	 * screen starts next and the time shows the touch prompt until RLMain is tapped, which loads
	 * "3분" for route 10 at 대릉원. The alarm button then opens StationRealDialog with that route, and
	 * the station name opens StationReal for station 10030.
	 */
	@Test
	public void oneRouteWidgetsShowTheNextBusAfterAReloadTap() throws Exception {
		int id = 20;
		for (Class<? extends AppWidgetProvider> provider : List.of(WidgetStationOne.class, WidgetStationTwo.class)) {
			id++;
			pickStationAndRoute(place(provider, id));
			assertEquals(WidgetStationSettingColor.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(app.getString(R.string.msg_touch), text(id, R.id.tvRouteTime));

			widgets.getViewFor(id).findViewById(R.id.RLMain).performClick();
			// A final copy, since id keeps changing in the loop and the lambda needs a fixed
			// value.
			final int widgetId = id;
			idleUntil(() -> text(widgetId, R.id.tvRouteTime).equals("3분"));
			assertEquals("대릉원[1003]", text(id, R.id.tvStationName));

			widgets.getViewFor(id).findViewById(R.id.ibAlarm).performClick();
			// The alarm screen starts later, so the queue is peeked until it holds an intent;
			// nextStarted then takes it off.
			idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent alarm = nextStarted();
			assertEquals(StationRealDialog.class.getName(), alarm.getComponent().getClassName());
			assertEquals("5100100", ((BaseVo) alarm.getParcelableExtra("VO")).getVoRoute().getRouteId());

			widgets.getViewFor(id).findViewById(R.id.tvStationName).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent station = nextStarted();
			assertEquals(StationReal.class.getName(), station.getComponent().getClassName());
			assertEquals("10030", ((BaseVo) station.getParcelableExtra("VO")).getStationId());
		}
	}

	/**
	 * For the list widgets the factory gives every route at 대릉원 ordered by arrival, 1분 before 3분,
	 * 18분 and 20분. Tapping row 1, route 10, opens RouteRealMain with the route and the station.
	 */
	@Test
	public void stationWidgetsListEveryRoutesNextBusAndARowTapOpensTheRoute() throws Exception {
		int id = 30;
		for (Class<? extends AppWidgetProvider> provider : List.of(WidgetStationThree.class, WidgetStationStackView.class)) {
			id++;
			pickStationAndRoute(place(provider, id));
			assertEquals(WidgetStationSettingColor.class.getName(), nextStarted().getComponent().getClassName());

			RemoteViewsService.RemoteViewsFactory factory = loadingFactory(
					provider == WidgetStationThree.class ? WidgetStationThreeService.class : WidgetStationStackViewService.class, id);
			idleUntil(() -> factory.getCount() > 0);
			assertEquals(List.of("11 [일반]|1분", "10 [일반]|3분", "50 [일반]|18분", "70 [일반]|20분"), rows(factory, R.id.tvRouteNumber, R.id.tvRouteTime));
			assertEquals("대릉원[1003]", text(id, R.id.tvStationTitle));

			Intent route = tapRow(id, factory, 1);
			assertEquals(RouteRealMain.class.getName(), route.getComponent().getClassName());
			BaseVo vo = route.getParcelableExtra("VO");
			assertEquals("5100100", vo.getRouteId());
			assertEquals("10030", vo.getVoStation().getStationId());
		}
	}

	@Test
	public void bookmarkWidgetListsTheBookmarksAndARowTapOpensItsScreen() throws Exception {
		BookMarkDatabase bookmarks = BookMarkDatabase.getInstance(app);
		BaseVo station = BusInfoDatabase.getInstance(app).getStationIdPk(1, "045", "10030", "");
		station.setVoRoute(new BaseVo());
		bookmarks.insertBookMark("stationId", "10030", "대릉원", station, false);
		BaseVo route = new BaseVo();
		route.setRegion("045");
		// The route bookmark carries the route from the master data inside an otherwise bare
		// BaseVo with only its region set.
		route.setVoRoute(BusInfoDatabase.getInstance(app).getRouteIdPk("045", "5100100", ""));
		bookmarks.insertBookMark("routeId", "5100100", "10번", route, false);

		int id = 41;
		Activity colours = place(WidgetBookMark.class, id);
		assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
		RemoteViewsService.RemoteViewsFactory factory = loadingFactory(WidgetBookMarkService.class, id);
		idleUntil(() -> factory.getCount() == 2);
		assertEquals(List.of("대릉원|[1003] 대릉원 / 황남동 / 일반차로", "10번|[일반] 10 / 경주시"), rows(factory, R.id.tvViewName, R.id.tvSaveKey));
		assertEquals("경주버스 즐겨찾기", text(id, R.id.tvStationTitle));

		Intent stationScreen = tapRow(id, factory, 0);
		assertEquals(StationReal.class.getName(), stationScreen.getComponent().getClassName());
		assertEquals("10030", ((BaseVo) stationScreen.getParcelableExtra("VO")).getStationId());
		Intent routeScreen = tapRow(id, factory, 1);
		assertEquals(RouteRealMain.class.getName(), routeScreen.getComponent().getClassName());
		assertEquals("5100100", ((BaseVo) routeScreen.getParcelableExtra("VO")).getRouteId());
		widgets.getViewFor(id).findViewById(R.id.tvStationTitle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * The title colour shows as tvStationName's background and the content colour as
	 * tvRouteNumber's; the 0x80 alpha survives the round trip.
	 */
	@Test
	public void coloursPickedAfterConfiguringShowOnTheWidget() throws Exception {
		int id = 51;
		pickStationAndRoute(place(WidgetStationOne.class, id));
		// Starts the colour screen from the intent the picker queued.
		Activity screen = start(nextStarted());
		pickColour(screen, R.id.tvTitle, 0xFF123456);
		pickColour(screen, R.id.tvContent, 0x80ABCDEF);
		screen.findViewById(R.id.btnSave).performClick();
		assertTrue(screen.isFinishing());

		widgets.getViewFor(id).findViewById(R.id.RLMain).performClick();
		idleUntil(() -> text(id, R.id.tvRouteTime).equals("3분"));
		assertEquals(0xFF123456, background(id, R.id.tvStationName));
		assertEquals(0x80ABCDEF, background(id, R.id.tvRouteNumber));

		// opened again, the screen starts from the saved colours: a new title keeps the saved content colour
		Activity again = start(new Intent(app, WidgetStationSettingColor.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		pickColour(again, R.id.tvTitle, 0xFF654321);
		again.findViewById(R.id.btnSave).performClick();
		widgets.getViewFor(id).findViewById(R.id.RLMain).performClick();
		// Polled, because the reload is asynchronous and the old title colour stays until it ends.
		idleUntil(() -> background(id, R.id.tvStationName) == 0xFF654321);
		assertEquals(0x80ABCDEF, background(id, R.id.tvRouteNumber));
	}

	/**
	 * The configuration of widget id N lives in the private file widget_pref_N. Deleting it makes
	 * both widget kinds show widget_error in tvMessage: the list widget on reload with no rows,
	 * and the one-route widget when its station name is tapped.
	 */
	@Test
	public void widgetsWhoseSavedFileIsGoneShowWidgetError() throws Exception {
		String widgetError = app.getString(R.string.widget_error);
		pickStationAndRoute(place(WidgetStationThree.class, 61));
		pickStationAndRoute(place(WidgetStationOne.class, 62));
		app.deleteFile("widget_pref_61");
		app.deleteFile("widget_pref_62");

		RemoteViewsService.RemoteViewsFactory factory = loadingFactory(WidgetStationThreeService.class, 61);
		idleUntil(() -> text(61, R.id.tvMessage).equals(widgetError));
		assertEquals(0, factory.getCount());
		assertEquals(View.VISIBLE, widgets.getViewFor(61).findViewById(R.id.tvMessage).getVisibility());

		widgets.getViewFor(62).findViewById(R.id.tvStationName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(widgetError, text(62, R.id.tvMessage));
	}
}
