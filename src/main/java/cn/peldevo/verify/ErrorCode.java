/*
 * Error codes the SDK reports itself inside a VerifyException; getCode returns the number.
 */
package cn.peldevo.verify;

public enum ErrorCode {
    INNER_OTHER_EXCEPTION_ERR(6001),
    USER_CANCEL_AUTH(6002),
    POLICY_NOT_GRANTED(6003);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
