/*
 * Builds the settings screen. Each row in the view-binding layout gets a click handler that opens
 * another screen, shows a confirm dialog, or asks MePresenter to fetch server domains. The
 * sentence auto-play flag in the "SETTING" preferences is read to label its row and is flipped
 * through a dialog. When the presenter returns domains that differ from the current ones,
 * domainComplete pushes them into the shared constants and network managers, saves them, and
 * restarts the app from IniActivity.
 */
package com.garderel.jplistensimple.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.network.UrlConstant;
import com.zaldenix.headlinelibrary.IHeadline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.privacy.IPrivacy;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.FeedbackActivity;
import com.garderel.jplistensimple.activity.IniActivity;
import com.garderel.jplistensimple.activity.LockActivity;
import com.garderel.jplistensimple.activity.MyWebActivity;
import com.garderel.jplistensimple.activity.SendBookActivity;
import com.garderel.jplistensimple.activity.me.CollectedPersonalActivity;
import com.garderel.jplistensimple.databinding.FragmentSettingBinding;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.presenter.MePresenter;
import com.garderel.jplistensimple.mvp.view.MeContract;
import com.garderel.jplistensimple.network.Rxjava.DataManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;

/**
 * Acts as the MeView for MePresenter, which reports back through domainComplete and toast;
 * showLoading and hideLoading do nothing here.
 */
public class SettingFragment extends Fragment implements MeContract.MeView {

    /**
     * Created and attached in onViewCreated, so it is non-null by the time the host-row click
     * handler calls getDomain.
     */
    private MePresenter mePresenter;
    /**
     * Assigned in onViewCreated after the click handlers are set. The handlers read it only when
     * clicked, so it is already set by then.
     */
    private SharedPreferences settingPreferences;
    private FragmentSettingBinding binding;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToParent because the fragment framework adds the returned root
        // view to the container itself.
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be attached before initOperation so the host-row handler has a view
        // to report results to.
        mePresenter = new MePresenter();
        mePresenter.attchView(this);
        initOperation();
        settingPreferences = MyApplication.getInstance().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        // A missing key counts as true, so auto-play shows as on ("开") until the user turns it
        // off.
        if (settingPreferences.getBoolean("sentence_auto_play", true)) {
            binding.settingTvAutoPlay.setText("开");
        } else {
            binding.settingTvAutoPlay.setText("关");
        }
    }

    /**
     * Shows a confirm dialog before dialing. ACTION_DIAL only opens the dialer with the number
     * filled in and places no call itself. Cancel does nothing beyond the dialog's default
     * dismiss.
     */
    private void messageMe() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("拨打电话");
        builder.setMessage("确定要拨打客服电话:4000000000吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 其他的点击事件都写在这里
     */
    private void initOperation() {

        binding.settingLlAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // The prompt depends on the current state, read with the same default of true, so
                // it offers to turn off what is on and vice versa.
                if (settingPreferences.getBoolean("sentence_auto_play", true)) {
                    message = "是否关闭自动播放?";
                } else {
                    message = "是否开启自动播放?";
                }

                new AlertDialog.Builder(requireActivity())
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is read again when OK is pressed, not taken from the
                                // click-time value. The toggle always inverts what is stored, and
                                // the label is updated to match.
                                if (settingPreferences.getBoolean("sentence_auto_play", true)) {
                                    settingPreferences.edit().putBoolean("sentence_auto_play", false).apply();
                                    binding.settingTvAutoPlay.setText("关");
                                } else {
                                    settingPreferences.edit().putBoolean("sentence_auto_play", true).apply();
                                    binding.settingTvAutoPlay.setText("开");
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        binding.toolbar.toolbarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        binding.toolbar.toolbarIvTitle.setText("设置");
        binding.rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(requireActivity(), FeedbackActivity.class));
            }
        });

        binding.rlJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), SendBookActivity.class);
                startActivity(intent);
            }
        });

        binding.rlMessageMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageMe();
            }
        });

        binding.meLlHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the app id and the two domains in current use. OwnConstant.APPID must
                // parse as an int, or parseInt throws on the click. The reply arrives in
                // domainComplete.
                mePresenter.getDomain(Integer.parseInt(OwnConstant.APPID), CommonConstant.DOMAIN, CommonConstant.DOMAINLONG);
            }
        });
        binding.meLlLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LockActivity.class));
            }
        });
        binding.meRlYsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), CollectedPersonalActivity.class);
                startActivity(intent);
            }
        });

        binding.meRlPlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app name string resource is appended as the apptype query value. The page
                // opens in MyWebActivity with the given title; the third-party sharing row below
                // does the same.
                String url = "http://api.service.example/api/personalInfoList.jsp?apptype=" + getString(R.string.my_app_name);
                MyWebActivity.startActivity(requireActivity(), url, "个人信息清单");
            }
        });
        binding.meRlThridList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://api.service.example/api/thirdSDKInfosharing.jsp?apptype=" + getString(R.string.my_app_name);
                MyWebActivity.startActivity(requireActivity(), url, "第三方信息共享清单");
            }
        });

    }

    @Override
    public void domainComplete(DomainBean domainbean) {
        // If both returned domains match the ones in use, nothing is changed and the user only
        // sees a success toast.
        if (domainbean.getShort1().equals(CommonConstant.DOMAIN) && domainbean.getShort2().equals(CommonConstant.DOMAINLONG)) {
            toast("更新成功");
        } else {

            // The two CommonConstant fields are assigned before the updateAddress and
            // updateManager calls below, so those calls run only after the new domains are in
            // place.
            CommonConstant.DOMAIN = domainbean.getShort1();
            CommonConstant.DOMAINLONG = domainbean.getShort2();
            CommonConstant.updateAddress();
            Constant.updateAddress();
            UrlConstant.updateAddress();
            DataManager.updateManager();
            HttpRetrofitManager.updateManager();
            com.example.oralshow.network.retrofit.HttpRetrofitManager.updateAddress();
            // CommonVars gets the same pair so the modules that read it see the new domains too.
            CommonVars.domain = domainbean.getShort1();
            CommonVars.domainLong = domainbean.getShort2();
            // The two URLs are built after the domain update above. They are then passed to
            // setPrivacyUsageUrl with the privacy-policy URL first and the user-agreement URL
            // second.
            String privacyUsageUrl = CommonUtils.getUserAgreementUrl(MyApplication.getInstance());
            String privacyPrivacyUrl = CommonUtils.getPrivacyPolicyUrl(MyApplication.getInstance());
            IPrivacy.setPrivacyUsageUrl(privacyPrivacyUrl, privacyUsageUrl);
            //更新新配音地址
            IHeadline.resetMseUrl();
            IHeadline.setExtraMseUrl(CommonConstant.NEW_DUBBING_PREFIX + "/jtest/");
            IHeadline.setExtraMergeAudioUrl(CommonConstant.NEW_DUBBING_PREFIX + "/jtest/merge/");
            // Saves the new pair under ADDRESS and ADDRESS_LONG in "SERVER_ADDRESS". apply writes
            // asynchronously, so the values are queued before the restart below.
            SharedPreferences mSharePre = getActivity().getSharedPreferences("SERVER_ADDRESS", Context.MODE_PRIVATE);
            SharedPreferences.Editor mSpE = mSharePre.edit();
            mSpE.putString("ADDRESS", domainbean.getShort1());
            mSpE.putString("ADDRESS_LONG", domainbean.getShort2());
            mSpE.apply();
            Intent intent = new Intent(getActivity(), IniActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every existing activity, so the app starts
            // again from IniActivity with the updated addresses.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            toast("更新成功，正在重启app");
        }

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toast(String msg) {
        // Uses the application context rather than the fragment's activity. The toast does not
        // depend on the fragment still being attached, which matters when domainComplete calls it
        // right after the task-clearing restart.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }


}
