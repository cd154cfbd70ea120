/**
 * Stand-in for the oral-show module's main page: a plain page showing the user's state taken from
 * the host's INeedHelpInterFace, with a button that opens the host's VIP screen, or asks the host
 * to log in (OralLoginEventbus) when nobody is logged in.
 */
package com.example.oralshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.oralshow.event.OralLoginEventbus;
import com.example.oralshow.needinterface.INeedHelpInterFace;

import org.greenrobot.eventbus.EventBus;

public class OralPageFragment extends Fragment {
    private INeedHelpInterFace mNeed;
    private TextView mState;
    private Button mButton;

    public void setAllNeed(INeedHelpInterFace need) {
        mNeed = need;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(getContext());
        mButton = new Button(getContext());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNeed.isLogin()) {
                    mNeed.startGetVipActivity();
                } else {
                    EventBus.getDefault().post(new OralLoginEventbus());
                }
            }
        });
        root.addView(mState);
        root.addView(mButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeed.isLogin()) {
            mState.setText("口语秀：" + mNeed.getUserName() + (mNeed.isVip() ? "（会员）" : "（非会员）"));
            mButton.setText("开通会员");
        } else {
            mState.setText("口语秀：未登录");
            mButton.setText("登录");
        }
    }
}
