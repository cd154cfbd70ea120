package cn.peldevo.verify;

/**
 * A login token with its absolute expiry (ms) and where it was cached: fetched ahead of the auth
 * page (pre-cache) or kept by the server.
 */
public class AccessToken {
    private String appId;
    private String carrier;
    private final long expireTime;
    private final boolean preCache;
    private final boolean serverCache;

    protected AccessToken(long expireTime, boolean preCache, boolean serverCache) {
        this.expireTime = expireTime;
        this.preCache = preCache;
        this.serverCache = serverCache;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isPreCache() {
        return preCache;
    }

    public boolean isServerCache() {
        return serverCache;
    }
}
