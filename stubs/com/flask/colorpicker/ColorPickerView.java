// Replacement for the colour picker library (not served here): a colour wheel of dots, hue by
// angle and saturation by distance from the centre, in density rings. A touch picks the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * This stub defines only CIRCLE, while the library's enum also has FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private final OnColorSelectedListener listener;
    private int ring;
    private int dot;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        this.density = Math.max(2, density);
        this.listener = listener;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        ring = Math.round(hsv[1] * (this.density - 1));
        dot = Math.round(hsv[0] / 360f * dots(ring)) % dots(ring);
    }

    public int getSelectedColor() {
        return colorAt(ring, dot);
    }

    private static int dots(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    private int colorAt(int ring, int dot) {
        return Color.HSVToColor(new float[]{360f * dot / dots(ring), ring / (density - 1f), 1f});
    }

    private float step() {
        return (Math.min(getWidth(), getHeight()) / 2f) / (density - 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        for (int r = 0; r < density; r++) {
            for (int d = 0; d < dots(r); d++) {
                double angle = 2 * Math.PI * d / dots(r);
                float x = getWidth() / 2f + (float) Math.cos(angle) * r * step;
                float y = getHeight() / 2f + (float) Math.sin(angle) * r * step;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorAt(r, d));
                canvas.drawCircle(x, y, step * 0.4f, paint);
                if (r == ring && d == dot) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, step * 0.45f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        dot = (int) Math.round(angle / (2 * Math.PI) * dots(ring)) % dots(ring);
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
