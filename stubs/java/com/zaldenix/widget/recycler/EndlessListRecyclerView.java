// Stand-in for the widget module's EndlessListRecyclerView: a RecyclerView (vertical list) that,
// while endless, calls its OnEndlessListener once when the last row comes into view; the listener
// turns endless on again once the next page is in.
package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessListRecyclerView extends RecyclerView {

    public interface OnEndlessListener {
        void onEndless();
    }

    private OnEndlessListener mListener;
    private boolean mEndless;

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        mListener = listener;
    }

    public void setEndless(boolean endless) {
        mEndless = endless;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (mEndless && mListener != null && getAdapter() != null
                && manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            mEndless = false;
            mListener.onEndless();
        }
    }
}
