/*
 * Builds its offer list from two parallel arrays, so one list position indexes both the term and
 * the price sent to PayOrderActivity. onResume rewrites the state line each time the screen comes
 * back, separately from the offer list, which is built once in onCreate.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.manager.AccountManager;

/**
 * Shows whether the user is a VIP and the VIP terms on offer; choosing one opens PayOrderActivity.
 * Started from the course module ("from" = "imooc"), the headline module and the oral-show page.
 */
public class VipCenterActivity extends BaseActivity {

    /**
     * Parallel to PRICES: the entry at index i is the term sold for PRICES[i]. Both arrays must
     * keep the same length and order.
     */
    private static final int[] MONTHS = {1, 3, 6, 12};
    /**
     * Prices as strings, shown after "¥" and sent as PayOrderActivity's price extra. For example,
     * index 1 offers 3 months for 68.
     */
    private static final String[] PRICES = {"25", "68", "128", "198"};

    private TextView mTxtState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        setBackListener();
        // The title depends only on whether the "from" extra equals "imooc". A missing extra gives
        // the general title.
        mTitle.setText("imooc".equals(getIntent().getStringExtra("from")) ? "开通会员看课程" : "VIP会员中心");
        mTxtState = (TextView) findViewById(R.id.vip_state);

        String[] choices = new String[MONTHS.length];
        for (int i = 0; i < MONTHS.length; i++) {
            // Each row reads like "3个月VIP会员    ¥68".
            choices[i] = MONTHS[i] + "个月VIP会员    ¥" + PRICES[i];
        }
        ListView list = (ListView) findViewById(R.id.vip_choices);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, choices));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VipCenterActivity.this, PayOrderActivity.class);
                // No "isIyubi" or "out_trade_no" is sent, so PayOrderActivity takes this as a
                // non-coin order without an order-number row and finishes once it is paid.
                intent.putExtra("month", MONTHS[position]);
                intent.putExtra("subject", "VIP会员");
                intent.putExtra("body", "开通" + MONTHS[position] + "个月VIP会员");
                intent.putExtra("price", PRICES[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, e.g. after logging in or paying.
        AccountManager account = AccountManager.newInstance();
        // A logged-out user sees a prompt to log in in place of a name.
        if (!account.isLogin()) {
            mTxtState.setText("未登录，登录后可开通VIP会员");
        } else {
            mTxtState.setText(account.getUserName() + (account.isVip() ? "：VIP会员" : "：尚未开通VIP会员"));
        }
    }
}
