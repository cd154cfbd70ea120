package com.zaldenix.sdk.data.iyu;

/**
 * Stand-in for the ad SDK's EventBus event: the user clicked an ad whose page is info.linkUrl.
 */
public class IyuAdClickEvent {
    public Info info;

    public static class Info {
        public String linkUrl;
    }
}
