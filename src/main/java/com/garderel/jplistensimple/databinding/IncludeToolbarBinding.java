/*
 * Binds the toolbar layout's back icon and title text. bind looks up both views under the given
 * root, back icon first, and returns a binding whose root is that view cast to RelativeLayout. A
 * missing view throws a NullPointerException naming its resource. The binding is used directly by
 * CollectedPersonalActivity and nested inside FragmentSettingBinding.
 */
package com.garderel.jplistensimple.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderel.jplistensimple.R;

/**
 * View binding of res/layout/include_toolbar.xml, as the view-binding generator writes it.
 */
public final class IncludeToolbarBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView toolbarIvBack;

    @NonNull
    public final TextView toolbarIvTitle;

    private IncludeToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toolbarIvBack,
                                  @NonNull TextView toolbarIvTitle) {
        this.rootView = rootView;
        this.toolbarIvBack = toolbarIvBack;
        this.toolbarIvTitle = toolbarIvTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeToolbarBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the exception message names the view that was actually
        // absent.
        int id;
        missingId:
        {
            id = R.id.toolbar_iv_back;
            ImageView toolbarIvBack = rootView.findViewById(id);
            if (toolbarIvBack == null) {
                break missingId;
            }
            id = R.id.toolbar_iv_title;
            TextView toolbarIvTitle = rootView.findViewById(id);
            if (toolbarIvTitle == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws a ClassCastException.
            return new IncludeToolbarBinding((RelativeLayout) rootView, toolbarIvBack, toolbarIvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
