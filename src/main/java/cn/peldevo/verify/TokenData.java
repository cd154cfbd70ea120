package cn.peldevo.verify;

/**
 * The operator's answer: the access code, valid for {@code expires} seconds from now, and the
 * masked number of the SIM.
 */
public class TokenData extends AccessToken {
    private final String accessCode;
    private final String mobile;

    public TokenData(String accessCode, long expires, String mobile) {
        super(System.currentTimeMillis() + expires * 1000L, true, false);
        this.accessCode = accessCode;
        this.mobile = mobile;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getMobile() {
        return mobile;
    }
}
