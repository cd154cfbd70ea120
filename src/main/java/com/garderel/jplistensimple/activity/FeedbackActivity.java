/*
 * Collects feedback text and an optional contact, then posts them as a form to
 * Constant.feedBackUrl with the current user's id, through a Retrofit service built by
 * DataManager. A result of "1" shows a thank-you toast and closes the screen. Any other reply
 * shows the server's message, or a generic failure text when there is none. A network failure gets
 * its own toast.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.databinding.IncludeToolbarBinding;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.Rxjava.DataManager;
import com.garderel.jplistensimple.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends the user's feedback and contact to the server (protocol 91001 of Constant.feedBackUrl).
 */
public class FeedbackActivity extends AppCompatActivity {

    public interface FeedbackService {
        @FormUrlEncoded
        @POST
        Call<FeedbackResult> sendFeedback(@Url String url, @Field("content") String content,
                                          @Field("contact") String contact, @Field("uid") int uid);
    }

    /**
     * Reply body filled in by the converter. result "1" means success, and message explains a
     * failure.
     */
    static class FeedbackResult {
        String result;
        String message;
    }

    private EditText etContent;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        IncludeToolbarBinding toolbar = IncludeToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.toolbarIvTitle.setText("意见反馈");
        toolbar.toolbarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etContent = findViewById(R.id.et_feedback_content);
        etContact = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The content is trimmed, so input made only of spaces counts as empty and is refused
        // before any request is sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入反馈内容");
            return;
        }
        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, so toasts and finish are allowed there.
        DataManager.getInstance().create(FeedbackService.class)
                .sendFeedback(Constant.feedBackUrl, content, etContact.getText().toString().trim(),
                        AccountManager.newInstance().getUserId())
                .enqueue(new Callback<FeedbackResult>() {
                    @Override
                    public void onResponse(Call<FeedbackResult> call, Response<FeedbackResult> response) {
                        FeedbackResult body = response.body();
                        // Success needs a body whose result is exactly "1". A null body, which is
                        // what an HTTP error status gives, falls through to the generic message.
                        if (body != null && "1".equals(body.result)) {
                            ToastUtil.showToast(FeedbackActivity.this, "提交成功，感谢您的反馈!");
                            finish();
                        } else if (body != null && !TextUtils.isEmpty(body.message)) {
                            ToastUtil.showToast(FeedbackActivity.this, body.message);
                        } else {
                            ToastUtil.showToast(FeedbackActivity.this, "提交失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResult> call, Throwable t) {
                        // Called for transport errors or a reply that cannot be converted, but not
                        // for HTTP error codes.
                        ToastUtil.showToast(FeedbackActivity.this, "提交失败，请检查网络");
                    }
                });
    }
}
