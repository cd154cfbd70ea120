// Stand-in for the operator login SDK's ResultListener (China Unicom one-key login): receives the
// JSON answer of UniAccountHelper.login.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String json);
}
