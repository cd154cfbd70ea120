/*
 * Draws the stage map as a grid of numbered circles and turns taps back into stage numbers. Stage
 * n sits in column (n-1)%lineColumns and row (n-1)/lineColumns, in square cells of
 * width/lineColumns. onMeasure, onDraw and onTouchEvent all use that same cell arithmetic, so what
 * is drawn and what is hit always agree. nowPosition and both bitmaps are volatile, and their
 * setters repaint through postInvalidate. The setters for totalColumns and lineColumns neither
 * invalidate nor request layout, so their values only count from the next measure or draw.
 */
package com.garderel.jplistensimple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garderel.jplistensimple.R;

/**
 * The stage map: stages 1..totalColumns laid out lineColumns per row. Stages up to the reached
 * one (nowPosition) are open, the reached one carries the head image, later ones are locked. A
 * tap reports the stage and whether it is locked.
 */
public class GameStageView extends View {

    public interface OnGameItemClickListener {
        void onGameItemClick(int position, boolean locked);
    }

    private int totalColumns;
    private int lineColumns = 4;
    /**
     * Volatile so a value written by setNowPosition on another thread is seen by onDraw on the UI
     * thread.
     */
    private volatile int nowPosition = 1;
    private volatile Bitmap headBitmap;
    private volatile Bitmap itemHead;
    private OnGameItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GameStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decodes the default head at construction, so the reached stage has an image even if
        // setHeadBitmap is never called.
        setItemHeadSrc(R.mipmap.ic_elvator);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnGameItemClickListener(OnGameItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * May be called from any thread.
     */
    public void setNowPosition(int stage) {
        nowPosition = stage;
        postInvalidate();
    }

    public void setTotalColumns(int total) {
        totalColumns = total;
    }

    public void setLineColumns(int columns) {
        lineColumns = columns;
    }

    /**
     * The user's head image on the reached stage; null shows the item head. Any thread.
     */
    public void setHeadBitmap(Bitmap bitmap) {
        headBitmap = bitmap;
        postInvalidate();
    }

    public void setItemHeadSrc(int drawableRes) {
        itemHead = BitmapFactory.decodeResource(getResources(), drawableRes);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ceiling division gives the row count. For example, 10 stages at 4 per row gives (10+3)/4
        // = 3 rows. Because cells are square, the wanted height is rows × width/lineColumns, which
        // resolveSize fits to the parent's spec. A lineColumns of 0 would divide by zero here.
        int rows = (totalColumns + lineColumns - 1) / lineColumns;
        setMeasuredDimension(width, resolveSize(rows * width / lineColumns, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) lineColumns;
        for (int stage = 1; stage <= totalColumns; stage++) {
            // Example with 4 per row: stage 6 gives column 1 and row 1, so its centre is at
            // (1.5·cell, 1.5·cell).
            float cx = ((stage - 1) % lineColumns + 0.5f) * cell;
            float cy = ((stage - 1) / lineColumns + 0.5f) * cell;
            // Stages before the reached one are green, the reached one is orange, and later stages
            // are light grey.
            paint.setColor(stage < nowPosition ? Color.rgb(76, 175, 80)
                    : stage == nowPosition ? Color.rgb(255, 152, 0) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, cell * 0.35f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(cell * 0.25f);
            // Dropping the baseline by 0.09 of a cell roughly centres text of height 0.25·cell on
            // the circle.
            canvas.drawText(String.valueOf(stage), cx, cy + cell * 0.09f, paint);
            // The user's head image takes precedence, and the decoded item head is the fallback.
            Bitmap head = headBitmap != null ? headBitmap : itemHead;
            if (stage == nowPosition && head != null) {
                // Places the head in the upper-right part of the cell, above and to the right of
                // the circle's centre.
                rect.set(cx + cell * 0.1f, cy - cell * 0.5f, cx + cell * 0.45f, cy - cell * 0.15f);
                canvas.drawBitmap(head, null, rect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) lineColumns;
            int col = (int) (event.getX() / cell);
            // Example: width 400 with 4 columns gives cell 100. A tap at (250, 130) gives col 2
            // and row 1, so stage 1·4+2+1 = 7.
            int stage = (int) (event.getY() / cell) * lineColumns + col + 1;
            // col < lineColumns rejects taps on or past the right edge, and the stage range
            // rejects empty cells in the last row. Without a listener, a tap does nothing, not
            // even performClick.
            if (col < lineColumns && stage >= 1 && stage <= totalColumns && listener != null) {
                performClick();
                // Only stages beyond the reached one count as locked; the reached stage itself is
                // open.
                listener.onGameItemClick(stage, stage > nowPosition);
            }
        }
        // Returning true for every action keeps the view receiving the gesture after ACTION_DOWN,
        // so the ACTION_UP arrives here.
        return true;
    }
}
