/*
 * Supplies the widget list's RemoteViewsFactory, passing WidgetStationStackViewFactory the
 * application context and the adapter intent set by updateAppWidget.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetStationStackViewService extends RemoteViewsService {
	
	public static String TAG = WidgetStationStackViewService.class.getSimpleName();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
    	
        return new WidgetStationStackViewFactory(this.getApplicationContext(), intent);
    }
}
