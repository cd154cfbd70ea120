package com.garderel.jplistensimple.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list picker: the chosen item sits in the middle, its neighbours above and below
 * fade out. Dragging moves the list one item per item height, a fling carries it further, and
 * letting go settles on the nearest item and reports it when it changed.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /** A fling travels as far as the list would move in this part of a second. */
    private static final float FLING_SECONDS = 0.1f;

    private final List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mTextSize;
    /** How far the list is dragged away from the chosen item, in pixels (down is positive). */
    private float mMoveLen;
    private float mLastY;
    private int mDownSelected;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettle;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextSize = 18 * density;
        mItemHeight = 40 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        if (mSettle != null) {
            mSettle.cancel();
        }
        mDataList.clear();
        mDataList.addAll(data);
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public String getChooseStr() {
        return mDataList.isEmpty() ? "" : mDataList.get(mCurrentSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * 5), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        int rows = (int) (centerY / mItemHeight) + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mMoveLen;
            // 1 on the middle line, falling to 0 one half-height above or below the view
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (centerY + mItemHeight / 2));
            mPaint.setTextSize(mTextSize * (0.7f + 0.3f * scale));
            mPaint.setColor(Color.argb((int) (255 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) {
                    mSettle.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                mDownSelected = mCurrentSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                moveToOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                mMoveLen += mVelocityTracker.getYVelocity() * FLING_SECONDS;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                moveToOffset();
                if (mCurrentSelected != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(getChooseStr());
                }
                settle();
                break;
        }
        return true;
    }

    /** Makes the item nearest the middle line the chosen one, within the list's ends. */
    private void moveToOffset() {
        while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= mItemHeight;
        }
        while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
            mCurrentSelected++;
            mMoveLen += mItemHeight;
        }
    }

    /** Slides the chosen item back onto the middle line. */
    private void settle() {
        mSettle = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettle.setDuration(200);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.start();
    }
}
