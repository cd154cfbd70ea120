package cn.peldevo.verify;

/**
 * Holds the login state shared across the flow: the debug flag, the timeout, the cached token and
 * the auth page settings for portrait and landscape.
 */
public class VerifyManager {
    private static VerifyManager instance;
    private boolean logEnabled;
    // 0 means no timeout was set here, so the stored default or the login's own value applies.
    private int timeout;
    private AccessToken cachedToken;
    private final UiSettings uiSettings = new UiSettings();
    private final UiSettings landUiSettings = new UiSettings();

    public static VerifyManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLock.class) {
                if (instance == null) {
                    instance = new VerifyManager();
                }
            }
        }
        return instance;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public AccessToken getCachedToken() {
        return cachedToken;
    }

    public void setCachedToken(AccessToken cachedToken) {
        this.cachedToken = cachedToken;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public UiSettings getLandUiSettings() {
        return landUiSettings;
    }
}
