package com.prisatec.vrtts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisatec.vrtts.BaseApplication;
import com.prisatec.vrtts.gson.GsonBuilderUtil;

/**
 * The app's SharedPreferences. Objects are kept as Gson JSON strings.
 */
public class SpUtils {
    private static final String SP_NAME = "vrtts";

    private static SharedPreferences getSp() {
        return BaseApplication.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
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

    /**
     * An unsaved key gives null for a String, false for a Boolean and 0 for a number.
     */
    public static Object getData(String key, Class<?> clazz) {
        SharedPreferences sp = getSp();
        if (clazz == Boolean.class) {
            return sp.getBoolean(key, false);
        } else if (clazz == Integer.class) {
            return sp.getInt(key, 0);
        } else if (clazz == Long.class) {
            return sp.getLong(key, 0L);
        } else if (clazz == Float.class) {
            return sp.getFloat(key, 0F);
        }
        return sp.getString(key, null);
    }

    public static void saveObject(String key, Object object) {
        saveData(key, GsonBuilderUtil.create().toJson(object));
    }

    /**
     * Null when nothing is saved under the key.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getSp().getString(key, null);
        return json == null ? null : GsonBuilderUtil.create().fromJson(json, clazz);
    }

    public static String getLoginName() {
        return getSp().getString(SPKeys.LOGIN_NAME, "");
    }

    public static void saveLoginName(String loginName) {
        saveData(SPKeys.LOGIN_NAME, loginName);
    }

    /**
     * The list position of the picked robot case, -1 when none is picked.
     */
    public static int getRobotCase() {
        return getSp().getInt(SPKeys.ROBOT_CASE, -1);
    }
}
