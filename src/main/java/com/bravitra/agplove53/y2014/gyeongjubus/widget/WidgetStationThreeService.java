/*
 * Supplies the widget list's factory: each bind creates a new StationListFactory from the
 * application context and the binding intent, which carries the widget id.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class WidgetStationThreeService extends RemoteViewsService{
	public static String TAG = WidgetStationThreeService.class.getSimpleName();
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new StationListFactory(this.getApplicationContext(), intent);
	}
}
