/*
 * Result of FlyVerify.preVerify: onComplete receives null, a failure receives a VerifyException.
 */
package cn.peldevo.verify;

import cn.peldevo.verify.common.exception.VerifyException;

public interface PreVerifyCallback {
    void onComplete(Void data);

    void onFailure(VerifyException e);
}
