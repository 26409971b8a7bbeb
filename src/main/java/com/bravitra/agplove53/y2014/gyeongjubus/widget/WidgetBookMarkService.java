/*
 * Supplies the widget's list with a WidgetBookMarkFactory built from the application context and
 * the binding intent carrying the widget id.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 원격으로 데이터를 넣어두기 위해 필요한 Factory를 선언한다.
 */
public class WidgetBookMarkService extends RemoteViewsService {

	public static String TAG = WidgetBookMarkService.class.getSimpleName();

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		return new WidgetBookMarkFactory(this.getApplicationContext(), intent);

	}

}
