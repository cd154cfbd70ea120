package com.garderel.jplistensimple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garderel.jplistensimple.R;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocBuyVIPEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The courses tab: stands in for the course module's page, which has no courses here; its entries
 * for coins and VIP post the module's events that the main screen answers.
 */
public class ImmocFragment extends Fragment {

    public static ImmocFragment newInstance() {
        return new ImmocFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_immoc, container, false);
        view.findViewById(R.id.tv_imooc_iyubi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImoocBuyIyubiEvent());
            }
        });
        view.findViewById(R.id.tv_imooc_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImoocBuyVIPEvent());
            }
        });
        return view;
    }
}
