/*
 * Answer of one asynchronous step: either its value or a VerifyException.
 */
package cn.peldevo.verify;

import cn.peldevo.verify.common.exception.VerifyException;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(VerifyException e);
}
