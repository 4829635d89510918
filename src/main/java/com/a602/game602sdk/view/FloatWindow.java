package com.a602.game602sdk.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.HttpUtils;

/**
 * The floating ball: a small view added to the activity's content FrameLayout (not a system
 * window), at the edge CommonUtils.FLOAT_VIEW_LOCATION gives (0: not shown, 1: left, other: right),
 * with a red badge for new gifts or messages. A tap opens the side panel.
 */
public class FloatWindow {

    private Activity activity;
    private View floatView;
    private View vBadge;
    private int ballSize;

    public FloatWindow(final Activity activity) {
        this.activity = activity;
        floatView = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_float_view"), null);
        vBadge = floatView.findViewById(CommonUtils.getVId(activity, "v_float_badge"));
        ballSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLeftDia(activity);
                // The panel is where the user's WeChat binding matters: unbound users are asked.
                HttpUtils.getWxBindStatue(activity);
            }
        });
        getScrenAndHeadSize();
    }

    /**
     * Recomputes the position from the current screen size (on a configuration change).
     */
    public void getScrenAndHeadSize() {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ballSize, ballSize);
        params.gravity = (CommonUtils.FLOAT_VIEW_LOCATION == 1 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        params.topMargin = screenHeight / 3;
        floatView.setLayoutParams(params);
        Log.e("string", "getScrenAndHeadSize: height=" + screenHeight);
    }

    public void showViews() {
        // 0 from startup means the server turned the ball off.
        if (CommonUtils.FLOAT_VIEW_LOCATION == 0) {
            hintView();
            return;
        }
        if (floatView.getParent() == null) {
            getScrenAndHeadSize();
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(floatView);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hintView() {
        floatView.setVisibility(View.GONE);
    }

    public void showIcon() {
        vBadge.setVisibility(CommonUtils.CHILD_SHOW > 0 ? View.VISIBLE : View.GONE);
    }

    public void hintIcon() {
        vBadge.setVisibility(View.GONE);
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (parent != null) {
            parent.removeView(floatView);
        }
    }
}
