package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述 : SharedPreferences 工具类
 * Without a file name every value goes to the default file "WoWifiPreference"; the forms with a
 * prefName read and write that file instead ("sp_datalist_sp", "sp_search_history", ...).
 */
public class SpUtils {

    public static final String FILE_NAME = "WoWifiPreference";

    public static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    //默认文件
    public static String getString(Context context, String key) {
        return getString(context, key, FILE_NAME);
    }

    // A missing key reads as "", so callers can split or test it without a null check.
    public static String getString(Context context, String key, String prefName) {
        return getPreferences(context, prefName).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, FILE_NAME);
    }

    public static void putString(Context context, String key, String value, String prefName) {
        getPreferences(context, prefName).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context, FILE_NAME).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, key, value, FILE_NAME);
    }

    public static void putInt(Context context, String key, int value, String prefName) {
        getPreferences(context, prefName).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context, FILE_NAME).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context, FILE_NAME).edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型保存到默认文件
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context, FILE_NAME).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    //清空整个文件
    public static void clear(Context context, String prefName) {
        getPreferences(context, prefName).edit().clear().apply();
    }
}
