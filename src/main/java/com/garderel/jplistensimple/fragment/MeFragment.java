/*
 * Shows who is logged in and routes seven entries to their screens, asking for a login before the
 * coin, rename and personal-info entries. The labels are painted from AccountManager when the view
 * is built, and again whenever LoginCompleteEvent or LogoutEvent arrives, so a login or logout
 * anywhere in the app updates this page. The page is subscribed to the default EventBus from
 * onCreateView to onDestroyView. It fills in MeContract's view methods, but only toast does
 * anything.
 */
package com.garderel.jplistensimple.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BuyIyubiActivity;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.activity.RefactorUsernameActivity;
import com.garderel.jplistensimple.activity.SettingActivity;
import com.garderel.jplistensimple.activity.VipCenterActivity;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.view.MeContract;
import com.garderel.jplistensimple.rank.RankActivity;
import com.garderel.jplistensimple.util.LoginUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.zaldenix.module.user.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the login state and the account, settings, ranking, coins and VIP entries.
 * Entries that work on the user's account ask for a login first.
 */
public class MeFragment extends Fragment implements MeContract.MeView, View.OnClickListener {
    /**
     * Both labels are set in onCreateView and must exist before showUser runs.
     */
    private TextView tvUser;
    private TextView tvLogin;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        tvUser = view.findViewById(R.id.tv_me_user);
        tvLogin = view.findViewById(R.id.tv_me_login);
        // All seven entries share onClick, which tells them apart by view id.
        int[] entries = {R.id.tv_me_login, R.id.tv_me_setting, R.id.tv_me_rank, R.id.tv_me_iyubi,
                R.id.tv_me_vip, R.id.tv_me_rename, R.id.tv_me_info};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The labels are painted once here; later changes reach the page only through the two
        // subscribers below.
        showUser();
        // Registering in onCreateView and unregistering in onDestroyView keeps one registration
        // per view. EventBus refuses to register the same subscriber twice, so moving either call
        // could break a re-created view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the account afresh on each call, so a VIP time that has ended drops the suffix on the
     * next repaint.
     */
    private void showUser() {
        AccountManager account = AccountManager.newInstance();
        if (account.isLogin()) {
            tvUser.setText(account.getUserName() + (account.isVip() ? "（会员）" : ""));
            tvLogin.setText(R.string.me_logout);
        } else {
            tvUser.setText(R.string.me_not_login);
            tvLogin.setText(R.string.me_login);
        }
    }

    @Override
    public void onClick(View v) {
        AccountManager account = AccountManager.newInstance();
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            if (account.isLogin()) {
                // logout posts LogoutEvent, which repaints the labels through the subscriber
                // below.
                account.logout();
            } else {
                LoginUtil.startActivity(requireContext());
            }
        } else if (id == R.id.tv_me_setting) {
            startActivity(new Intent(requireContext(), SettingActivity.class));
        } else if (id == R.id.tv_me_rank) {
            startActivity(RankActivity.buildIntent(requireContext()));
        } else if (id == R.id.tv_me_vip) {
            startActivity(new Intent(requireContext(), VipCenterActivity.class));
        } else if (!account.isLogin()) {
            LoginUtil.startActivity(requireContext());
        } else if (id == R.id.tv_me_iyubi) {
            startActivity(new Intent(requireContext(), BuyIyubiActivity.class).putExtra("title", "购买爱语币"));
        } else if (id == R.id.tv_me_rename) {
            startActivity(new Intent(requireContext(), RefactorUsernameActivity.class));
        } else if (id == R.id.tv_me_info) {
            // The stored users and this user are joined with a comma, so stored "12,34" and user
            // 56 give "12,34,56".
            startActivity(new Intent(requireContext(), CompelePerInfoActivity.class)
                    .putExtra("userids", SharedDaoHleper.getPerSonalInfoUsers() + "," + account.getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginCompleteEvent event) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        showUser();
    }

    @Override
    public void domainComplete(DomainBean domainBean) {
        // This page asks for no domain update; the settings page does.
    }

    @Override
    public void showLoading(String msg) {
        // Nothing on this page loads through the presenter.
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void toast(String msg) {
        // requireContext throws when the fragment is not attached, so this may only run while it
        // is.
        ToastUtil.showToast(requireContext(), msg);
    }
}
