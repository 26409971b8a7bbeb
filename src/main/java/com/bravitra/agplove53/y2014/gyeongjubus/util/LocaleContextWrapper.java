/*
 * Builds a Context whose resources use a chosen locale, picking one of three ways by the running
 * SDK level and returning the result inside this wrapper.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

  public LocaleContextWrapper(Context base) {
    super(base);
  }

  /**
   * On N and later the locale also becomes the process-wide default LocaleList; below
   * JELLY_BEAN_MR1 the existing Resources are updated in place and the original context is wrapped
   * unchanged.
   */
  public static LocaleContextWrapper wrap(Context context, Locale newLocale) {
    Resources res = context.getResources();
    Configuration configuration = res.getConfiguration();
    int sdkInt = Build.VERSION.SDK_INT;

    if (sdkInt >= Build.VERSION_CODES.N) {
      configuration.setLocale(newLocale);

      LocaleList localeList = new LocaleList(newLocale);
      LocaleList.setDefault(localeList);
      configuration.setLocales(localeList);

      context = context.createConfigurationContext(configuration);
    } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(newLocale);
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.locale = newLocale;
      res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    return new LocaleContextWrapper(context);
  }
}
