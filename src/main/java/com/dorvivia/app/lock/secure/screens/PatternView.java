/*
 * Touch events fill cells as the finger crosses dots, and onDraw reads the same list to draw lines
 * between consecutive dots and colour the visited ones. On ACTION_UP the list becomes text, is
 * cleared and goes to the listener. So a pattern is delivered once per stroke, and the grid turns
 * grey again.
 */
package com.dorvivia.app.lock.secure.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots, numbered 0 to 8 row by row. A pattern is the order of the dots that one
 * stroke passes over, as text ("0148"); it is handed to the listener when the finger lifts.
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private static final int ACCENT = Color.parseColor("#FF9800");
    /**
     * Visited cells in order. Each cell is added at most once, so a stroke gives at most nine
     * digits.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cells.clear();
        }
        // Cell from position: on a view 300 pixels wide, x = 250 gives 250 * 3 / 300 = 2.5,
        // truncated to column 2.
        int column = (int) (event.getX() * 3 / getWidth());
        int row = (int) (event.getY() * 3 / getHeight());
        // The cell index runs row by row: row 1, column 2 is 1 * 3 + 2 = 5.
        if (column >= 0 && column < 3 && row >= 0 && row < 3 && !cells.contains(row * 3 + column)) {
            cells.add(row * 3 + column);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            StringBuilder pattern = new StringBuilder();
            for (int cell : cells) {
                pattern.append(cell);
            }
            cells.clear();
            if (listener != null) {
                listener.onPattern(pattern.toString());
            }
        }
        // Redraws on every event so the trail follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f, h = getHeight() / 3f;
        paint.setColor(ACCENT);
        for (int i = 1; i < cells.size(); i++) {
            int a = cells.get(i - 1), b = cells.get(i);
            canvas.drawLine((a % 3 + 0.5f) * w, (a / 3 + 0.5f) * h, (b % 3 + 0.5f) * w, (b / 3 + 0.5f) * h, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(cells.contains(i) ? ACCENT : Color.LTGRAY);
            // Dots sit at cell centres, dot 4 at (1.5w, 1.5h), with a radius of a sixth of the
            // smaller cell side.
            canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 6, paint);
        }
    }
}
