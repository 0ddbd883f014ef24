/*
 * Marks the app as registered by writing registered=true and the extra code into a private
 * preferences file named by dirName; commit stores them before the method returns.
 */
package com.utils.checkutils;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptUtils {

    /**
     * 记下该程序已注册：以dirName为名的偏好文件中保存注册状态和附加码
     */
    public static void saveRegester(String dirName, String extraCode, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dirName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("registered", true);
        editor.putString("extraCode", extraCode);
        editor.commit();
    }
}
