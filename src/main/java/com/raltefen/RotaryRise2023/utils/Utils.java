/*
 * Static helpers that check whether either of two chat apps is installed, both through one shared
 * package lookup, and that show a short toast.
 */
package com.raltefen.RotaryRise2023.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class Utils {

    public static boolean appInstalledOrNot(Context context) {
        return isInstalled(context, "com.whatsapp");
    }

    public static boolean whatsBusinessAppInstalledOrNot(Context context) {
        return isInstalled(context, "com.whatsapp.w4b");
    }

    public static void showToastWithTitleAndContext(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters. The returned info is discarded, and a
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
