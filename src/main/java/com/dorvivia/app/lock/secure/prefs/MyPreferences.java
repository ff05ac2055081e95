/*
 * Wraps one SharedPreferences file, named by PREFS_NAME, with typed save and read calls that the
 * service, receivers and dialog all use, so they read the same values. The file holds a boolean
 * lock flag for each package, keyed by the package name, next to settings such as lock_type and
 * hide_app. Each save writes with commit, so the value is on disk before the call returns.
 */
package com.dorvivia.app.lock.secure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {

    public static final String PREFS_NAME = "myPreferences";

    private SharedPreferences prefs;

    public MyPreferences(final Context context) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
        // it; each caller builds its own instance on the same file name.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }
    public void saveInt(String key, int value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here, unlike in removeKey.
        editor.commit();

    }
    public int getInt(String key,int defValue)
    {
        return prefs.getInt(key, defValue);

    }
    public void saveString(String key, String value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();

    }
    public String getString(String key, String defValue)
    {
        return prefs.getString(key,defValue);

    }

    /**
     * Takes the default first and the key second, the reverse of getBoolean, but reads the same
     * value.
     */
    public boolean getboolean(boolean defaultValue,String key)
    {
        return prefs.getBoolean(key, defaultValue);

    }
    public void saveBoolean(String key,boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns commit's result, so false means the removal was not written.
     */
    public boolean removeKey(String key){
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit to apply action
        return editor.commit();
    }
    public void savelong(String key,long value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key,value);
        editor.commit();
    }
    public long getlong(String key, long defaultValue)
    {
        return prefs.getLong(key,defaultValue);
    }
}
