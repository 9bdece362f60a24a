/*
 * Sizes a placeholder view to the height of the system status bar. Each apply method works only
 * from KITKAT onwards: it makes the view visible, sets its height, and optionally paints a
 * background. The methods differ only in that colour: a resolved C204, none, black, or a resolved
 * C19.
 */
package com.huawei.ott.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension by name; if the lookup returns 0,
        // meaning no such resource, the height falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void applyStatusBarHeightWithColor(Context context, View statusBar) {
        // Below KITKAT the view is left untouched, including its visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight(context);
            statusBar.setLayoutParams(layoutParams);

            statusBar.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.C204));
        }
    }

    public static void applyStatusBarHeight(Context context, View statusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight(context);
            statusBar.setLayoutParams(layoutParams);
        }
    }

    public static void applyStatusBarHeightBlack(Context context, View statusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight(context);
            statusBar.setLayoutParams(layoutParams);
            // Black comes straight from the platform colour, not from ColorResolver.
            statusBar.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }
    }

    public static void applyStatusBarAltColor(Context context, View statusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight(context);
            statusBar.setLayoutParams(layoutParams);

            statusBar.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.C19));
        }
    }
}
