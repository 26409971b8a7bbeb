/*
 * Offers two kinds of local storage: static helpers that serialize one Java object per file in the
 * app's private files directory, and instance methods that read and write single values in the
 * private preference file app_pref. The read, write and delete helpers are paired only by the file
 * name the caller passes. Each preference method fetches the preference object anew from the
 * stored Context, and writes go through apply, so later reads in the process see the value before
 * it reaches disk.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreference 유틸
 */
public class SharedPrefUtil {
    public static final String TAG = "SharedPrefUtil";
    private static final String PREF_NAME = "app_pref";

    /**
     * Every preference call goes through this context; prefs and editor just keep whichever
     * instance the last call used.
     */
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefUtil(Context mContext) {
        context = mContext;
    }

    /**
     * Delete the specified object from the local storage device.
     *
     * @param fileName The file to be deleted.
     */
    public static boolean deleteObjectFromFile(Context context, String fileName) {
        boolean result = false;
        try {
            // Resolves to the same directory that openFileInput and openFileOutput use, so this
            // removes what writeObjectToFile stored under the same name; a missing file gives
            // false.
            String sPath =
                    context.getApplicationContext().getFilesDir() + File.separator + fileName;
            LogUtil.i(TAG, "오후 7:35_260_deleteObjectFromFile=" + sPath);
            File file = new File(sPath);
            result = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read the object from the given file.
     *
     * @param filename Filename of the object.
     * @return The contents of the file.
     */
    public static Object readObjectFromFile(Context context, final String filename) {
        Object object = null;
        ObjectInputStream ois = null;
        LogUtil.i(TAG, "오전 7:56_233_readObjectFromFile=" + filename);
        // The stream from openFileInput is closed by try-with-resources and the object stream by
        // the finally block; a missing file returns null quietly, while a read or class lookup
        // failure prints the trace and also returns null, so null cannot tell absence from a
        // broken file.
        try (FileInputStream fis = context.getApplicationContext().openFileInput(filename)) {
            ois = new ObjectInputStream(fis);
            object = ois.readObject();

        } catch (FileNotFoundException e) {
            // 파일이 없으면 null 반환
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
        }

        return object;
    }

    /**
     * Write the object to the given file.
     *
     * @param o Object to be saved.
     */
    public static void writeObjectToFile(Context context, Object o, String filename) {
        ObjectOutputStream oos = null;
        LogUtil.i(TAG, "오전 7:55_205_writeObjectToFile=" + filename);
        try {
            // MODE_PRIVATE replaces any earlier file of that name; a non-Serializable object fails
            // writeObject with an IOException that is only printed.
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
            // Asks the system to flush the file's bytes to the storage device before the stream is
            // closed.
            fos.getFD().sync();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void clear() {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Removes every key in app_pref.
        prefs.edit().clear().apply();
    }

    /**
     * Missing keys read as false; getInt and getLong below default to 0 and getString to null.
     */
    public boolean getBoolean(String key) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key, false);
        return value;
    }

    public int getInt(String key) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(key, 0);
        return value;
    }

    public Long getLong(String key) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long value = prefs.getLong(key, 0);
        return value;
    }

    public String getString(String key) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        return value;
    }

    public void saveBoolean(String key, boolean value) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveString(String key, String value) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    public int getInt(String key, int defaultValue) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(key, defaultValue);
        return value;
    }

    /**
     * The int default is widened to long, and the result is boxed into a Long.
     */
    public Long getLong(String key, int defaultValue) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long value = prefs.getLong(key, defaultValue);
        return value;
    }

    public String getString(String key, String defaultValue) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, defaultValue);
        return value;
    }

}
