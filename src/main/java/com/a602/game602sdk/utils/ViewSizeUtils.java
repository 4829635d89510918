package com.a602.game602sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtils {

    /**
     * Sets a view's size and margins given in design units (a 360-wide dialog): one unit is one dp,
     * shrunk when the screen's short side is under 360 dp.
     */
    public static void setSizeL(Activity activity, View view, int width, int height, int left, int top, int right, int bottom) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float scale = Math.min(dm.density, Math.min(dm.widthPixels, dm.heightPixels) / 360f);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(0, 0);
        }
        lp.width = (int) (width * scale);
        lp.height = (int) (height * scale);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins((int) (left * scale), (int) (top * scale),
                    (int) (right * scale), (int) (bottom * scale));
        }
        view.setLayoutParams(lp);
    }
}
