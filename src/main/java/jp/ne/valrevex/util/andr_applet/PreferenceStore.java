/*
 * Stores app settings in a private SharedPreferences file named after the given setting name plus
 * "_pref". Reads go straight to the preferences. Every put or remove goes into one shared editor
 * created on first use, and nothing is written until commit() saves it synchronously and drops the
 * editor. Values put but not yet committed are not visible to the getters.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreferenceStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /* コンストラクタ */
    public PreferenceStore(Context ctx, String settingName) {
        prefs = ctx.getSharedPreferences(settingName + "_pref", Context.MODE_PRIVATE);
    }

    /**
     * Works for any stored type by returning its toString(); a missing key gives null.
     */
    public String getValue(String key){
        Object o = prefs.getAll().get(key);
        if(o == null){
            return null;
        }
        return o.toString();
    }

    /**
     * As with the other typed getters, a key stored under a different type throws
     * ClassCastException instead of returning the default.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key,defaultValue);
    }

    public boolean isAvailable() {
        return true;
    }

    public void close() {
        ;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key,defaultValue);
    }

    /**
     * A null or empty prefix returns every key; the order follows the map's iteration and is
     * unspecified.
     */
    public String[] getKeys(String match){
        Map<String, ?> all = prefs.getAll();
        List<String> list = new ArrayList<>();
        for(Map.Entry e: all.entrySet()){
            String key = (String)e.getKey();
            if(match != null && !match.equals("") &&
                    !key.startsWith(match)){
                continue;
            }
            list.add(key);
        }
        int num = list.size();
        String[] sa = new String[num];
        for(int i=0;i<num;i++){
            sa[i] = list.get(i);
        }
        return sa;
    }

    public void remove(String key) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.remove(key);
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    /**
     * Stored as a float, so precision beyond a float is lost; getValue reads it back as the
     * float's text.
     */
    public void putDouble(String key, double value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putFloat(key, (float)value);
    }

    public void putInt(String key, int value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putLong(key, value);
    }

    public void putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key,value);
    }

    public void putBoolean(String key, boolean value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putBoolean(key, value);
    }


}
