/*
 * Shows the user's 爱语币 balance and five fixed coin packs; tapping a pack opens PayOrderActivity
 * with that pack's price, coin amount and a new order number. The balance text has three sources:
 * the cached current user when the view is built, a server query on every onResume, and any
 * UserInfoUpdateEvent posted with amountChange set. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyIyubiActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	
	private LinearLayout iv_buy1, iv_buy2, iv_buy3, iv_buy4, iv_buy5;

	TextView mTxtIyubi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_iyubi);
		mTxtIyubi = (TextView) findViewById(R.id.txt_iyubi);
		// Registered here so onEvent can refresh the balance; it must be undone in onDestroy, or
		// the bus keeps holding the destroyed activity.
		EventBus.getDefault().register(this);
		setBackListener();
		setProgressBarVisibility(true);
		String title = this.getIntent().getStringExtra("title");
		mTitle.setText(title);
		initView();
	}

	
	private void initView() {
		iv_buy1 = (LinearLayout) findViewById(R.id.iv_buy1);
		iv_buy2 = (LinearLayout) findViewById(R.id.iv_buy2);
		iv_buy3 = (LinearLayout) findViewById(R.id.iv_buy3);
		iv_buy4 = (LinearLayout) findViewById(R.id.iv_buy4);
		iv_buy5 = (LinearLayout) findViewById(R.id.iv_buy5);

		iv_buy1.setOnClickListener(this);
		iv_buy2.setOnClickListener(this);
		iv_buy3.setOnClickListener(this);
		iv_buy4.setOnClickListener(this);
		iv_buy5.setOnClickListener(this);

		// Shows the locally cached amount at once; the server value from getUserInfo may replace
		// it shortly after.
		mTxtIyubi.setText(IyuUserManager.getInstance().getCurrentUser().iyubiAmount+"爱语币");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the front, for example after PayOrderActivity
		// closes, so a finished purchase shows in the balance.
		getUserInfo();
	}

	private void getUserInfo() {
		StringBuilder url = new StringBuilder(Constant.USERINFO_URL);
		String protocol = "20001";
		// The same user id is sent as both id and myid, and sign is the MD5 of the protocol
		// string, then that id, then the key, in that order.
		url.append("platform=android&format=json&appid=YOUR_APP_ID&protocol=")
				.append(protocol).append("&id=")
				.append(AccountManager.newInstance().getUserId()).append("&myid=").append(AccountManager.newInstance().getUserId())
				.append("&sign=")
				.append(MD5.getMD5ofStr(protocol + AccountManager.newInstance().getUserId() + "YOUR_SIGN_KEY"));

		HttpRetrofitManager.getInstance().getRetrofitService()
				.getUserInfo(url.toString())
				.enqueue(new Callback<UserInfoResponse>() {
					@Override
					public void onResponse(Call<UserInfoResponse> call, final Response<UserInfoResponse> response) {
						if (response.body() != null) {
							// Only a result of "201" updates the text; other results, a null body
							// and onFailure leave the shown balance unchanged.
							if("201".equals(response.body().result)){
								// Posts the TextView change to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mTxtIyubi.setText(response.body().iyubi
												+ " 爱语币");
									}
								});
							}
						}

					}

					@Override
					public void onFailure(Call<UserInfoResponse> call, Throwable t) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Extras shared by every pack go on first; the branch below adds price, amount and body,
		// e.g. iv_buy3 sends price "99.9" for amount "1100".
		Intent intent = new Intent();
		intent.putExtra("isIyubi", true);
		intent.putExtra("productID", "1");
		intent.setClass(this, PayOrderActivity.class);
		intent.putExtra("out_trade_no", getOutTradeNo());
		intent.putExtra("subject", "爱语币");
		if (v == iv_buy1) {
			intent.putExtra("price", "19.9");
			intent.putExtra("amount", "210");
			intent.putExtra("body", "花费19.9元购买爱语币");
		} else if (v == iv_buy2) {
			intent.putExtra("price", "59.9");
			intent.putExtra("amount", "650");
			intent.putExtra("body", "花费59.9元购买爱语币");
		} else if (v == iv_buy3) {
			intent.putExtra("price", "99.9");
			intent.putExtra("amount", "1100");
			intent.putExtra("body", "花费99.9元购买爱语币");
		} else if (v == iv_buy4) {
			intent.putExtra("price", "599");
			intent.putExtra("amount", "6600");
			intent.putExtra("body", "花费599元购买爱语币");
		} else if (v == iv_buy5) {
			intent.putExtra("price", "999");
			intent.putExtra("amount", "12000");
			intent.putExtra("body", "花费999元购买爱语币");
		}
		startActivity(intent);

	}

	// Order number: timestamp followed by random digits, cut to at most 15 characters
	private String getOutTradeNo() {
		SimpleDateFormat sd = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		int i = (new Random()).nextInt();
		String orderIdUserId = sd.format(date)
				+ Math.abs(i);
		// Example: "0315142530" plus "123456789" is 19 characters, and the cut keeps the first 15,
		// "031514253012345".
		if(orderIdUserId.length()>15)
			orderIdUserId=orderIdUserId.substring(0,15);
		return orderIdUserId;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UserInfoUpdateEvent event){
		// Events that don't change the amount are ignored, so other profile updates leave the text
		// alone.
		if(event.amountChange){
			mTxtIyubi.setText(IyuUserManager.getInstance().getCurrentUser().iyubiAmount+"爱语币");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
