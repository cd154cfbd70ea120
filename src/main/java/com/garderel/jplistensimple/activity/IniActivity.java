/*
 * The stored "Is_Agree_Privacy" flag decides the path: when it is set, the app goes straight to
 * MainActivity. Otherwise a dialog shows the agreement and policy as tappable links. Agreeing
 * saves the flag, runs AppInit directly and through AppInitializer, then opens the main screen.
 * Declining only closes this screen, so the dialog comes back on the next launch.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.AppInitializer;

import com.garderel.jplistensimple.AppInit;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.Web;

/**
 * Launcher: asks for consent to the user agreement and privacy policy on the first start, then
 * opens the main screen. The SDK setup runs only after consent.
 */
public class IniActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the dialog on every launch after consent has been given.
        if (SPUtil.Instance().loadBoolean("Is_Agree_Privacy")) {
            startMain();
            return;
        }
        // Each link is appended after the dialog text and followed by a space, so the message
        // reads: text, agreement link, policy link.
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.privacy_dialog_text));
        addLink(text, getString(R.string.privacy_dialog_agreement), CommonUtils.getUserAgreementUrl(this));
        addLink(text, getString(R.string.privacy_dialog_policy), CommonUtils.getPrivacyPolicyUrl(this));
        TextView message = new TextView(this);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod, the ClickableSpans would not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog is not cancelable, so back or a tap outside cannot dismiss it without a
        // choice.
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_dialog_title)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_dialog_agree, (dialog, which) -> {
                    // The flag is saved before SDK setup runs, and setup happens only on this
                    // path.
                    SPUtil.Instance().putBoolean("Is_Agree_Privacy", true);
                    AppInit.init(getApplicationContext());
                    AppInitializer.getInstance(this).initializeComponent(AppInit.class);
                    startMain();
                })
                .setNegativeButton(R.string.privacy_dialog_disagree, (dialog, which) -> finish())
                .show();
    }

    private void addLink(SpannableStringBuilder text, String label, final String url) {
        // The span runs from the old length to the new one, covering exactly the label. For
        // example, 30 chars of text plus a 4-char label gives a span from 30 to 34.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the link through Web.buildIntent, passing the label along with the URL.
                startActivity(Web.buildIntent(IniActivity.this, url, label));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(' ');
    }

    private void startMain() {
        // finish removes this screen, so pressing back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
