/*
 * Builds a list of payment options from resource arrays and shows each as a row with an icon, a
 * name, a hint and a checkbox. The constructor reads three parallel arrays once into PayWay
 * objects, and the count, item and view methods then all read that fixed list. A single selected
 * index, set from outside, decides which row's checkbox is ticked whenever rows are bound.
 */
package com.garderel.jplistensimple.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.PayWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式适配器
 */
public class PayMethodAdapter extends BaseAdapter {
    private static final String TAG = "PayMethodAdapter";

    private List<PayWay> payWayList;
    private LayoutInflater mInflater;

    public PayMethodAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        String[] pamentMethodsEn;
        String[] pamentMethodsCn;
        TypedArray  logosByResId;

        if ("com.ai.biaori".equals("com.ai.dajia") || "com.ai.xbiaori".equals("com.ai.dajia") || "com.ai.dajia".equals("com.ai.dajia") || "com.garderel.jp1listensimple".equals("com.ai.dajia")||
                "com.garderel.jp2listensimple".equals("com.ai.dajia")||
                "com.garderel.jp3listensimple".equals("com.ai.dajia"))
        {
            // Each index i across the name, hint and logo arrays describes one payment method, so
            // the arrays must stay in matching order.
            pamentMethodsEn = context.getResources().getStringArray(R.array.pay_methods);
            pamentMethodsCn = context.getResources().getStringArray(R.array.pay_method_hints);

            logosByResId = context.getResources().obtainTypedArray(R.array.pay_methods_images);
        } else {
            logosByResId = context.getResources().obtainTypedArray(R.array.pay_methods_images1);
            pamentMethodsEn = context.getResources().getStringArray(R.array.pay_methods1);
            pamentMethodsCn = context.getResources().getStringArray(R.array.pay_method_hints1);
        }

        // The logo array's length drives the loop, so the name and hint arrays need at least that
        // many entries; with 3 logos and 2 names, i = 2 throws ArrayIndexOutOfBoundsException.
        int len = logosByResId.length();

        payWayList = new ArrayList<PayWay>();// 初始化对象

        for ( int i = 0; i < len; i++ ) {
            // 取出支付方式图标的资源 id
            int id = logosByResId.getResourceId(i, 0);
            // getResourceId gives 0 for an entry that is not a resource reference, and that 0 is
            // stored as the icon.
            payWayList.add(new PayWay(pamentMethodsEn[i], id, pamentMethodsCn[i]));
        }

        // Recycled only after the loop, since a TypedArray must not be read once recycled.
        logosByResId.recycle();// 回收
    }

    /*
     * 支付方式常量接口
     */
    public interface PayMethod {
        //显示微信、支付宝、银联顺序
        int WEIXIN = 0; // 微信
        int ALIPAY = 1; // 支付宝
        int BANKCARD = 2; // 银联
    }

    @Override
    public int getCount() {
        return payWayList.size();
    }

    @Override
    public Object getItem(int position) {
        return payWayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, which holds because the list never changes after
        // construction.
        return position;
    }

    /**
     * Starts at 0, so the first row is ticked until a caller picks another.
     */
    private int selectionPosition = 0;

    public int getSelectionPosition() {
        return selectionPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        // Changing the index does not redraw rows by itself; the new tick shows only once rows are
        // bound again, for example after notifyDataSetChanged.
        this.selectionPosition = selectionPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果view为null,则设置非null值
        if (convertView == null) {
            // A recycled row is reused as is, so every child view below is rebound for the new
            // position.
            convertView = mInflater.inflate(R.layout.item_pay_method, null);
        }
        // 显示支付方式的图标
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.order_pay_method_icon);
        // 显示支付方式名字
        TextView tvPayMethod = (TextView) convertView.findViewById(R.id.pay_by_method_text);
        // 显示支付方式名字介绍
        TextView tvPayMethodIntro = (TextView) convertView.findViewById(R.id.pay_by_method_text_hint);
        // 显示支付方式名字选中框
        CheckBox check = (CheckBox) convertView.findViewById(R.id.pay_by_method_checkbox);

        PayWay payway = payWayList.get(position);// 得到支付方式
        imgIcon.setImageResource(payway.getImg());// 设置支付方式图标
        tvPayMethod.setText(payway.getName());// 设置支付方式名字
        tvPayMethodIntro.setText(payway.getHint());// 设置支付方式名字介绍

        // Both branches set the checkbox because a recycled row keeps its old state; with
        // selection 1, a ticked row reused for position 2 must be unticked.
        if (selectionPosition == position) {
            // 设置充值方式的选中状态显示
            check.setChecked(true);
        } else {
            // 设置充值方式的选中状态不显示
            check.setChecked(false);
        }

        return convertView;
    }

}
