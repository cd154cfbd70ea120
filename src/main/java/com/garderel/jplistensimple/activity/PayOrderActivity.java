/*
 * Reads the order from the starting intent's extras in onCreate and fills the order views. It
 * binds PayMethodAdapter to a list whose current selection is the pay method. The pay button hands
 * that selection index, the subject and the price to PayClient.pay, and only the paid callback
 * reaches paid(). paid() either finishes at once or, for a coin order, goes through
 * refreshBalance() and finishes from the network callback. The fields carry the extras from
 * onCreate into those later callbacks, and the adapter's selection position is what both
 * showMethod and the pay click read.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.PayMethodAdapter;
import com.garderel.jplistensimple.entity.PayWay;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.ToastUtil;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.zaldenix.pay.PayClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order confirmation: shows what is bought (coins from BuyIyubiActivity, a course from
 * MainActivity, VIP from VipCenterActivity) and its price, lets the user choose a pay method and
 * pays through the billing SDK. Nothing is credited unless the SDK answers paid; a paid coin order
 * fetches the new balance and announces it with UserInfoUpdateEvent.
 */
public class PayOrderActivity extends BaseActivity {

    /**
     * Holds the pay methods and the selected position. The label and the pay button both read that
     * position, so a change of selection has to go through setSelectionPosition to reach them.
     */
    private PayMethodAdapter mAdapter;
    private TextView mTxtMethod;
    /**
     * Set from the "isIyubi" extra. It puts the amount in front of the subject line and makes a
     * paid order refresh the balance instead of finishing at once.
     */
    private boolean mIsIyubi;
    private String mSubject;
    /**
     * Price as the caller sent it, a string such as "68" from VipCenterActivity. It is shown after
     * "¥" and passed unchanged to PayClient.pay.
     */
    private String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setBackListener();
        mTitle.setText("确认订单");

        Intent intent = getIntent();
        // Defaults to false, so callers that don't set the extra, like VipCenterActivity, get the
        // finish-on-paid path.
        mIsIyubi = intent.getBooleanExtra("isIyubi", false);
        mSubject = intent.getStringExtra("subject");
        mPrice = intent.getStringExtra("price");
        String orderNo = intent.getStringExtra("out_trade_no");

        TextView txtSubject = (TextView) findViewById(R.id.pay_order_subject);
        // For a coin order the "amount" extra is put in front of the subject, e.g. amount "100"
        // and subject "X" show as "100X".
        txtSubject.setText(mIsIyubi ? intent.getStringExtra("amount") + mSubject : mSubject);
        ((TextView) findViewById(R.id.pay_order_body)).setText(intent.getStringExtra("body"));
        TextView txtOrderNo = (TextView) findViewById(R.id.pay_order_no);
        // VipCenterActivity sends no "out_trade_no", so its orders hide the order-number row.
        if (orderNo == null) {
            txtOrderNo.setVisibility(View.GONE);
        } else {
            txtOrderNo.setText("订单号：" + orderNo);
        }
        ((TextView) findViewById(R.id.pay_order_price)).setText("应付金额：¥" + mPrice);

        mTxtMethod = (TextView) findViewById(R.id.pay_order_method);
        mAdapter = new PayMethodAdapter(this);
        ListView methods = (ListView) findViewById(R.id.pay_order_methods);
        methods.setAdapter(mAdapter);
        methods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter gets the new position and is redrawn before the label is refreshed
                // from that same position, so the list and the label show the same choice.
                mAdapter.setSelectionPosition(position);
                mAdapter.notifyDataSetChanged();
                showMethod();
            }
        });
        // Called once before any click so the label shows the adapter's initial selection.
        showMethod();

        Button pay = (Button) findViewById(R.id.pay_order_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method is passed as the list position, not as the PayWay object, together
                // with the subject and the price string.
                PayClient.pay(PayOrderActivity.this, mAdapter.getSelectionPosition(), mSubject, mPrice,
                        new PayClient.PayListener() {
                            @Override
                            public void onPayResult(boolean paid) {
                                // An unfinished payment only shows a toast and leaves the screen
                                // open, so the user can pick another method and pay again.
                                if (paid) {
                                    paid();
                                } else {
                                    ToastUtil.showToast(PayOrderActivity.this, "支付未完成，未扣款，订单未生效");
                                }
                            }
                        });
            }
        });
    }

    private void showMethod() {
        // The label reads the adapter's current selection, the same index the pay button sends.
        PayWay way = (PayWay) mAdapter.getItem(mAdapter.getSelectionPosition());
        mTxtMethod.setText("支付方式：" + way.getName());
    }

    /**
     * Course and VIP orders finish right away. A coin order stays open until the balance request
     * ends, whatever its outcome.
     */
    private void paid() {
        ToastUtil.showToast(this, "支付成功");
        if (mIsIyubi) {
            refreshBalance();
        } else {
            finish();
        }
    }

    /** Fetches the balance the server now holds and tells the screens showing it. */
    private void refreshBalance() {
        // The same user id is sent as both id and myid, and it is also part of the signed text.
        int uid = AccountManager.newInstance().getUserId();
        String protocol = "20001";
        String url = Constant.USERINFO_URL + "platform=android&format=json&appid=YOUR_APP_ID&protocol=" + protocol
                + "&id=" + uid + "&myid=" + uid + "&sign=" + MD5.getMD5ofStr(protocol + uid + "YOUR_SIGN_KEY");
        HttpRetrofitManager.getInstance().getRetrofitService().getUserInfo(url)
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                        // The local balance changes only when the body's result is "201".
                        // Integer.parseInt then turns the iyubi string into the stored amount.
                        if (response.body() != null && "201".equals(response.body().result)) {
                            IyuUserManager.getInstance().getCurrentUser().iyubiAmount = Integer.parseInt(response.body().iyubi);
                            UserInfoUpdateEvent event = new UserInfoUpdateEvent();
                            event.amountChange = true;
                            // Subscribers to UserInfoUpdateEvent receive it with amountChange set
                            // to true.
                            EventBus.getDefault().post(event);
                        }
                        // Finishing here, after the check, and in onFailure means the screen
                        // closes after every paid coin order, with or without a new balance.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        finish();
                    }
                });
    }
}
