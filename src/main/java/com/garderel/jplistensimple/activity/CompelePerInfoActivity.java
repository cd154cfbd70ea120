/*
 * Shows a form for the signed-in user's gender, age bracket, region and occupation, fills it in
 * from two network lookups, and posts the chosen values back. onCreate wires the row click
 * handlers, reads the "userids" extra, then starts the location and personal-info requests; their
 * callbacks write into the same TextViews and into the provinceStr/cityStr fields that submit
 * later reads. Each row opens a bottom dialog built by showInnerDialog with one or two
 * PickerViews, and the pick comes back through IChooseString to update that row. After a
 * successful submit the stored userids string is saved through SharedDaoHleper and the screen
 * closes.
 */
package com.garderel.jplistensimple.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MemoryConstant;
import com.garderel.jplistensimple.OwnConstant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.LocationEntity;
import com.garderel.jplistensimple.entity.PersonalInfo;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.view.PickerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompelePerInfoActivity extends AppCompatActivity {

    /**
     * Values for showInnerDialog's numOfPick: ONE_PICK hides the second picker, and TWO_PICK makes
     * the second picker's list follow the first picker's choice.
     */
    private static final int ONE_PICK = 1;
    private static final int TWO_PICK = 2;

    /**
     * Region sent on submit, kept apart from txt_region's text. It starts as a default pair and is
     * overwritten by the location lookup or by confirming the region dialog.
     */
    private String provinceStr = "北京市";
    private String cityStr = "东城区";
    /**
     * Copied from the launching intent and stored only after the server accepts a submit.
     * getStringExtra returns null when the extra is absent, which replaces this empty default.
     */
    private String compeledUserids = "";

    ImageView close_activity;

    RelativeLayout rl_gender;
    TextView txt_gender;
    RelativeLayout rl_age;
    TextView txt_age;
    RelativeLayout rl_region;
    TextView txt_region;
    RelativeLayout rl_identity;
    TextView txt_identity;

    Button submit;

    /**
     * Must run after setContentView, or findViewById finds nothing. Row clicks only open dialogs;
     * nothing is sent until submit is tapped.
     */
    private void initView() {
        this.close_activity = this.findViewById(R.id.close_activity);
        this.rl_gender = this.findViewById(R.id.rl_gender);
        this.txt_gender = this.findViewById(R.id.txt_gender);
        this.rl_age = this.findViewById(R.id.rl_age);
        this.txt_age = this.findViewById(R.id.txt_age);
        this.rl_region = this.findViewById(R.id.rl_region);
        this.txt_region = this.findViewById(R.id.txt_region);
        this.rl_identity = this.findViewById(R.id.rl_identity);
        this.txt_identity = this.findViewById(R.id.txt_identity);
        this.submit = this.findViewById(R.id.submit);

        this.close_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        this.rl_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderClick();
            }
        });

        this.rl_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageClick();
            }
        });

        this.rl_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regionClick();
            }
        });

        this.rl_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityClick();
            }
        });

        this.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out under the status bar, which the next line makes transparent.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        this.setContentView(R.layout.activity_compele_per_info);

        this.initView();

        // Read before any request starts, so it is set by the time a submit can succeed.
        this.compeledUserids = this.getIntent().getStringExtra("userids");

        // Both requests are asynchronous and may finish in either order. Location writes only the
        // region row, and personal info writes only gender, age and occupation.
        this.getLocation();

        this.getPersonalInfo(AccountManager.newInstance().getUserId());

        // Runs every time the screen is created, whether or not the user ever submits.
        SharedDaoHleper.putNewVersionCode();
    }

    /**
     * Fills in the region. It falls back to the default pair when the body is null, the result is
     * not "200", or the infocode is "10044".
     */
    void getLocation() {
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getLocation(Constant.GET_LOCATION_URL, AccountManager.newInstance().getUserId() + "", OwnConstant.APPID)
                .enqueue(new Callback<LocationEntity>() {
                    @Override
                    public void onResponse(Call<LocationEntity> call, Response<LocationEntity> response) {
                        if (response.body() == null || !"200".equals(response.body().getResult())) {
                            provinceStr = "北京市";
                            cityStr = "东城区";
                            txt_region.setText("北京市 东城区");
                            return;
                        }

                        provinceStr = response.body().getProvince();
                        cityStr = response.body().getCity();

                        // provinceStr and cityStr were already overwritten above, so this branch
                        // must reset both fields as well as the label.
                        if (response.body().getInfocode().equals("10044")) {
                            provinceStr = "北京市";
                            cityStr = "东城区";
                            txt_region.setText("北京市 东城区");
                            return;
                        }

                        txt_region.setText(provinceStr + " " + cityStr);
                    }

                    @Override
                    public void onFailure(Call<LocationEntity> call, Throwable t) {
                        // Only the label is reset. The fields keep their current values, which are
                        // the initial defaults unless the region dialog was confirmed first.
                        txt_region.setText("北京市 东城区");
                    }
                });
    }

    /**
     * The request is signed with the MD5 of "20002", the uid and a fixed suffix. Only result "211"
     * fills the form, and each field is copied only when present, so missing values leave the
     * layout's own text in place. A failed request is ignored.
     */
    void getPersonalInfo(int uid) {
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getPersonalInfo(Constant.PERSONAL_INFO_URL, uid + "",
                        "20002", MD5.getMD5ofStr("20002" + uid + "<SIGN_SALT>"))
                .enqueue(new Callback<PersonalInfo>() {
                    @Override
                    public void onResponse(Call<PersonalInfo> call, Response<PersonalInfo> response) {
                        if (response.body() != null && "211".equals(response.body().getResult())) {
                            if (!TextUtils.isEmpty(response.body().getOccupation())) {
                                txt_identity.setText(response.body().getOccupation());
                            }
                            // Gender "0" is skipped, "1" is shown as 男, and any other value is
                            // shown as 女.
                            if (!"0".equals(response.body().getGender())) {
                                txt_gender.setText("1".equals(response.body().getGender()) ? "男" : "女");
                            }
                            if (!TextUtils.isEmpty(response.body().getAge())) {
                                txt_age.setText(response.body().getAge());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfo> call, Throwable t) {

                    }
                });
    }

    void closeActivity() {
        this.finish();
    }

    /**
     * Only the label changes. submitClick derives the code from this label: "男" becomes "1", and
     * any other text becomes "2".
     */
    void genderClick() {
        List<String> data = new ArrayList<>();
        data.add("男");
        data.add("女");

        this.showInnerDialog(ONE_PICK, data, null, new IChooseString() {
            @Override
            public void theChoose(String result) {
                txt_gender.setText(result);
            }
        });
    }

    /**
     * Options are two-digit decade labels. Confirming "90" shows "90s", and that shown text,
     * suffix included, is what submitClick sends as the age.
     */
    void ageClick() {
        List<String> data = new ArrayList<>();
        data.add("70");
        data.add("80");
        data.add("90");
        data.add("95");
        data.add("00");
        data.add("05");

        this.showInnerDialog(ONE_PICK, data, null, new IChooseString() {
            @Override
            public void theChoose(String result) {
                txt_age.setText(result + "s");
            }
        });
    }

    /**
     * Re-reads and parses city.json on every click. The dialog itself writes provinceStr and
     * cityStr on confirm, so this callback only updates the label.
     */
    void regionClick() {
        Pair<List<String>, HashMap<String, List<String>>> result = this.loadCityFromAssets();

        this.showInnerDialog(TWO_PICK, result.first, result.second, new IChooseString() {
            @Override
            public void theChoose(String result) {
                txt_region.setText(result);
            }
        });
    }

    /**
     * The chosen label is sent as the occupation, URL-encoded twice.
     */
    void identityClick() {
        List<String> data = new ArrayList<>();
        data.add("小学生");
        data.add("初中生");
        data.add("高中生");
        data.add("大学生");
        data.add("研究生");
        data.add("职员");
        data.add("其他");

        this.showInnerDialog(ONE_PICK, data, null, new IChooseString() {
            @Override
            public void theChoose(String result) {
                txt_identity.setText(result);
            }
        });
    }

    /**
     * Reads the current labels and region fields at the moment of the tap. Province, city and
     * occupation go through URLEncoder twice: a space becomes "+" and then "%2B", and each "%"
     * from the first pass becomes "%25". The signature is the MD5 of a fixed prefix followed by
     * the user id, the reverse order of getPersonalInfo's. The reply is parsed as LocationEntity,
     * and only its result and message are read.
     */
    void submitClick() {
        try {
            HttpRetrofitManager.getInstance().getRetrofitService()
                    .submitPersonalInfo(Constant.SUBMIT_PERSONAL_INFO,
                            AccountManager.newInstance().getUserId() + "",
                            txt_gender.getText().toString().equals("男") ? "1" : "2",
                            txt_age.getText().toString(),
                            OwnConstant.APPID,
                            URLEncoder.encode(URLEncoder.encode(provinceStr, "UTF-8"), "UTF-8"),
                            URLEncoder.encode(URLEncoder.encode(cityStr, "UTF-8"), "UTF-8"),
                            URLEncoder.encode(URLEncoder.encode(txt_identity.getText().toString(), "UTF-8"), "UTF-8"),
                            MD5.getMD5ofStr("<SIGN_SALT>" + AccountManager.newInstance().getUserId()))
                    .enqueue(new Callback<LocationEntity>() {
                        @Override
                        public void onResponse(Call<LocationEntity> call, Response<LocationEntity> response) {
                            // Only "200" counts as success and leads to saving the userids and
                            // closing. Any other result shows the server's message, and a null
                            // body shows a generic failure toast.
                            if (response.body() != null) {
                                if ("200".equals(response.body().getResult())) {
                                    Toast.makeText(CompelePerInfoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    SharedDaoHleper.putNewUserids(compeledUserids);
                                    CompelePerInfoActivity.this.finish();
                                } else {
                                    Toast.makeText(CompelePerInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            Toast.makeText(CompelePerInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<LocationEntity> call, Throwable t) {
                            Toast.makeText(CompelePerInfoActivity.this, MemoryConstant.NETWORK_FALSE, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Reached only if the charset name is refused. UTF-8 is a charset every Java platform
            // must support.
            Toast.makeText(this, "url encode 失败，请联系客服提交", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a bottom-aligned dialog from dialog_two_pickview. For TWO_PICK, data2 maps each
     * first-picker entry to its second-picker list. The dialog only dereferences data2 in the
     * TWO_PICK branch, so ONE_PICK callers pass null.
     */
    private void showInnerDialog(int numOfPick, List<String> data, HashMap<String, List<String>> data2, IChooseString iChooseString) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_two_pickview, null, false);

        TextView cancel = view.findViewById(R.id.cancel);
        TextView conferm = view.findViewById(R.id.conferm);
        PickerView pick1 = view.findViewById(R.id.pick1);
        PickerView pick2 = view.findViewById(R.id.pick2);

        switch (numOfPick) {
            case ONE_PICK:
                pick2.setVisibility(View.GONE);
                pick1.setData(data);
                break;
            case TWO_PICK:
                pick2.setVisibility(View.VISIBLE);
                pick1.setData(data);
                // Depends on pick1 reporting a current choice right after setData, so the second
                // list matches the first entry shown.
                pick2.setData(data2.get(pick1.getChooseStr()));

                // Swaps in the matching city list each time the province selection changes.
                pick1.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        pick2.setData(data2.get(text));
                    }
                });
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(CompelePerInfoActivity.this, R.style.dialog_bottom_full);
        builder.setCancelable(true);
        builder.setView(view);
        AlertDialog ad = builder.create();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ad.getWindow().setGravity(Gravity.BOTTOM);
        ad.getWindow().setWindowAnimations(R.style.main_menu_animStyle);
        ad.show();

        // Listeners are attached after show. They still work, because the views are the same
        // instances now inside the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });

        conferm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (numOfPick) {
                    case ONE_PICK:
                        iChooseString.theChoose(pick1.getChooseStr());
                        break;
                    case TWO_PICK:
                        // If the second picker's value is not in the list for the chosen province,
                        // the tap is ignored and the dialog stays open.
                        if (!data2.get(pick1.getChooseStr()).contains(pick2.getChooseStr())) {
                            return;
                        }
                        // Unlike the one-picker case, this writes the activity's fields directly.
                        // The region sent on submit therefore follows the pick, while the callback
                        // only sets the label.
                        provinceStr = pick1.getChooseStr();
                        cityStr = pick2.getChooseStr();
                        iChooseString.theChoose(provinceStr + " " + cityStr);
                        break;
                }

                ad.cancel();
            }
        });
    }

    /**
     * Expects an object whose "array" holds entries with a "province" string and a "city" string.
     * On JSONException it returns whatever was parsed before the error, possibly empty lists. A
     * repeated province appears twice in the picker, while the map keeps only its last city list.
     */
    private Pair<List<String>, HashMap<String, List<String>>> loadCityFromAssets() {
        List<String> provinceData = new ArrayList<>();
        HashMap<String, List<String>> cityData = new HashMap<>();

        String jsonStr = CommonUtils.getJson("city.json", this);
        try {
            JSONArray array = new JSONObject(jsonStr).getJSONArray("array");
            for (int i = 0; i < array.length(); i++) {
                provinceData.add(array.getJSONObject(i).getString("province"));
                // This local shadows the field of the same name. Quotes are stripped and the first
                // and last characters dropped before splitting on commas, so "[\"A\",\"B\"]"
                // becomes "[A,B]", then "A,B", then [A, B].
                String cityStr = array.getJSONObject(i).getString("city").replaceAll("\"", "");
                cityStr = cityStr.substring(1, cityStr.length() - 1);
                List<String> cityInfo = new ArrayList<>(Arrays.asList(cityStr.split(",")));
                cityData.put(array.getJSONObject(i).getString("province"), cityInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Pair<>(provinceData, cityData);
    }

    /**
     * Receives the shown text: the single picked value, or province and city joined by one space.
     */
    private interface IChooseString {
        void theChoose(String result);
    }
}
