package cn.peldevo.verify.datatype;

/**
 * What the user confirmed on the auth page: the operator's access code, for the app's server to
 * exchange for the number, and the operator it came from.
 */
public class VerifyResult {
    private final String token;
    private final String operator;

    public VerifyResult(String token, String operator) {
        this.token = token;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
