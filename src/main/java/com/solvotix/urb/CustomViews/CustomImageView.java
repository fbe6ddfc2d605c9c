/*
 * Lets AppCompatImageView paint the image, then draws the view's content description on top as
 * black, centred, 14sp text, using one reusable Paint set up in the constructor.
 */
package com.solvotix.urb.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/** An image button that also shows its content description as a word over its image. */
public class CustomImageView extends AppCompatImageView {

    /**
     * Reused for every draw; anti-aliasing smooths the glyph edges.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // applyDimension converts 14sp to pixels with the display's scaled density, so the label
        // follows the user's font-size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the image first, so the text lands on top of it.
        super.onDraw(canvas);
        // Without a content description, nothing extra is drawn.
        if (getContentDescription() != null) {
            // A baseline at (height - ascent - descent) / 2 centres the glyph box vertically
            // because ascent is negative: for height 100, ascent -13 and descent 3, the baseline
            // sits at 55.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
