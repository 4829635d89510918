/*
 * Clips the image to a circle: each onDraw rebuilds one reused Path and draws the normal image
 * inside that clip.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to the largest circle that fits its bounds.
 */
public class CricleImageView extends ImageView {

    private final Path path = new Path();

    public CricleImageView(Context context) {
        super(context);
    }

    public CricleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CricleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so a 100 by 60 view gets radius 30 centered at (50, 30); save and
        // restore keep the clip from reaching later drawing on the canvas.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
