/*
 * Gives the widget's stack view its rows by reusing StationListFactory, and passes it the stack
 * layout, the service and provider classes that own this list, and the list, reload and start
 * actions numbered 4.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.content.Context;
import android.content.Intent;

import com.bravitra.agplove53.y2014.gyeongjubus.R;

/**
 * Backs the stack of one WidgetStationStackView: the same arrival rows as StationListFactory,
 * pushed with the stack layout and the "4" actions.
 */
class WidgetStationStackViewFactory extends StationListFactory {

	public WidgetStationStackViewFactory(Context context, Intent intent) {
		super(context, intent, R.layout.activity_widget_station_stackview, WidgetStationStackViewService.class, WidgetStationStackView.class,
				WidgetActions.ACTION_LIST4, WidgetActions.ACTION_RELOAD4, WidgetActions.ACTION_START4);
	}
}
