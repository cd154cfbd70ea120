/*
 * Links the setting fragment's layout to typed view references. inflate builds the layout without
 * attaching it, adds it to parent only on request, and then hands the root to bind. bind looks up
 * each required view by ID in a fixed order and binds the nested toolbar through
 * IncludeToolbarBinding before constructing the binding. The first view not found ends the lookup
 * with a NullPointerException that names that ID's resource.
 */
package com.garderel.jplistensimple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garderel.jplistensimple.R;

/**
 * View binding of res/layout/fragment_setting.xml, as the view-binding generator writes it.
 */
public final class FragmentSettingBinding {
    /**
     * The layout's top view, which getRoot hands back for use as the fragment's content view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout meLlHost;

    @NonNull
    public final LinearLayout meLlLock;

    @NonNull
    public final RelativeLayout meRlPlist;

    @NonNull
    public final RelativeLayout meRlThridList;

    @NonNull
    public final RelativeLayout meRlYsj;

    @NonNull
    public final RelativeLayout rlFeedback;

    @NonNull
    public final RelativeLayout rlJudge;

    @NonNull
    public final RelativeLayout rlMessageMe;

    @NonNull
    public final LinearLayout settingLlAutoPlay;

    @NonNull
    public final TextView settingTvAutoPlay;

    /**
     * A nested binding rather than a view, so the toolbar's back icon and title are reached
     * through it.
     */
    @NonNull
    public final IncludeToolbarBinding toolbar;

    /**
     * Private, so instances come only from bind, either directly or through inflate.
     */
    private FragmentSettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout meLlHost,
            @NonNull LinearLayout meLlLock,
            @NonNull RelativeLayout meRlPlist,
            @NonNull RelativeLayout meRlThridList,
            @NonNull RelativeLayout meRlYsj,
            @NonNull RelativeLayout rlFeedback,
            @NonNull RelativeLayout rlJudge,
            @NonNull RelativeLayout rlMessageMe,
            @NonNull LinearLayout settingLlAutoPlay,
            @NonNull TextView settingTvAutoPlay,
            @NonNull IncludeToolbarBinding toolbar) {
        this.rootView = rootView;
        this.meLlHost = meLlHost;
        this.meLlLock = meLlLock;
        this.meRlPlist = meRlPlist;
        this.meRlThridList = meRlThridList;
        this.meRlYsj = meRlYsj;
        this.rlFeedback = rlFeedback;
        this.rlJudge = rlJudge;
        this.rlMessageMe = rlMessageMe;
        this.settingLlAutoPlay = settingLlAutoPlay;
        this.settingTvAutoPlay = settingTvAutoPlay;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that the root is returned and bound here; when
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        // Always holds the ID currently being looked up, so after a break it names the view that
        // was missing.
        int id;
        // Each failed lookup breaks out of this labeled block, and only a complete set of views
        // reaches the return.
        missingId:
        {
            id = R.id.me_ll_host;
            LinearLayout meLlHost = rootView.findViewById(id);
            if (meLlHost == null) {
                break missingId;
            }

            id = R.id.me_ll_lock;
            LinearLayout meLlLock = rootView.findViewById(id);
            if (meLlLock == null) {
                break missingId;
            }

            id = R.id.me_rl_plist;
            RelativeLayout meRlPlist = rootView.findViewById(id);
            if (meRlPlist == null) {
                break missingId;
            }

            id = R.id.me_rl_thrid_list;
            RelativeLayout meRlThridList = rootView.findViewById(id);
            if (meRlThridList == null) {
                break missingId;
            }

            id = R.id.me_rl_ysj;
            RelativeLayout meRlYsj = rootView.findViewById(id);
            if (meRlYsj == null) {
                break missingId;
            }

            id = R.id.rl_feedback;
            RelativeLayout rlFeedback = rootView.findViewById(id);
            if (rlFeedback == null) {
                break missingId;
            }

            id = R.id.rl_judge;
            RelativeLayout rlJudge = rootView.findViewById(id);
            if (rlJudge == null) {
                break missingId;
            }

            id = R.id.rl_message_me;
            RelativeLayout rlMessageMe = rootView.findViewById(id);
            if (rlMessageMe == null) {
                break missingId;
            }

            id = R.id.setting_ll_auto_play;
            LinearLayout settingLlAutoPlay = rootView.findViewById(id);
            if (settingLlAutoPlay == null) {
                break missingId;
            }

            id = R.id.setting_tv_auto_play;
            TextView settingTvAutoPlay = rootView.findViewById(id);
            if (settingTvAutoPlay == null) {
                break missingId;
            }

            // The toolbar is found as a plain View and bound by IncludeToolbarBinding.bind, which
            // throws in turn if its back icon or title is absent.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            IncludeToolbarBinding binding_toolbar = IncludeToolbarBinding.bind(toolbar);

            // The root is cast to LinearLayout, so a layout whose top view is another type fails
            // here with a ClassCastException.
            return new FragmentSettingBinding((LinearLayout) rootView, meLlHost, meLlLock, meRlPlist, meRlThridList, meRlYsj, rlFeedback, rlJudge, rlMessageMe, settingLlAutoPlay, settingTvAutoPlay, binding_toolbar);
        }
        // getResourceName turns the numeric ID into its "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
