/*
 * Wraps android.util.Log so each message is written only while the static enabled flag is true,
 * and appends the calling class, line and method to the text. Each wrapper returns Log's result
 * when enabled and 0 otherwise, and passes any Throwable through to Log.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.util.Log;

public final class LogUtil {

  /**
   * Gate for every method here; while false nothing is logged and logDetail returns an empty
   * string.
   */
  private static boolean enabled;

  public static int d(String tag, String msg) {
    if (enabled) {
      return Log.d(tag, msg + logDetail());
    }
    return 0;
  }

  public static int e(String tag, String msg) {
    if (enabled) {
      return Log.e(tag, msg + logDetail());
    }
    return 0;
  }

  public static int i(String tag, String msg) {
    if (enabled) {
      return Log.i(tag, msg + logDetail());
    }
    return 0;
  }

  /* Caller location as " (Class.java:line) Inner.method" */
  public static String logDetail() {
    if (enabled) {
      try {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Index 4 is read as the frame of the code that called a d/e/i/v/w wrapper, since the
        // stack retrieval, logDetail and the wrapper sit above it; calling logDetail directly
        // shifts which frame this picks.
        String clazz = stacks[4].getClassName();
        clazz = clazz.substring(clazz.lastIndexOf(".") + 1);

        String innerClazz = "";
        if (clazz.contains("$")) {
          innerClazz = clazz.substring(clazz.indexOf("$") + 1) + ".";
          clazz = clazz.substring(0, clazz.indexOf("$"));
        }

        String method = stacks[4].getMethodName();
        int line = stacks[4].getLineNumber();
        return " (" + clazz + ".java:" + line + ") " + innerClazz + method;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  public static int v(String tag, String msg) {
    if (enabled) {
      return Log.v(tag, msg + logDetail());
    }
    return 0;
  }

  public static int w(String tag, String msg) {
    if (enabled) {
      return Log.w(tag, msg + logDetail());
    }
    return 0;
  }

  public static int d(String tag, String msg, Throwable tr) {
    if (enabled) {
      return Log.d(tag, msg + logDetail(), tr);
    }
    return 0;
  }

  public static int e(String tag, String msg, Throwable tr) {
    if (enabled) {
      return Log.e(tag, msg + logDetail(), tr);
    }
    return 0;
  }

  public static int i(String tag, String msg, Throwable tr) {
    if (enabled) {
      return Log.i(tag, msg + logDetail(), tr);
    }
    return 0;
  }

  public static int v(String tag, String msg, Throwable tr) {
    if (enabled) {
      return Log.v(tag, msg + logDetail(), tr);
    }
    return 0;
  }

  public static int w(String tag, String msg, Throwable tr) {
    if (enabled) {
      return Log.w(tag, msg + logDetail(), tr);
    }
    return 0;
  }

}
