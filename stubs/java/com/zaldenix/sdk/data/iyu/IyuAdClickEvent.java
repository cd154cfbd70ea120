/**
 * Stand-in for the ad SDK's EventBus event: the user clicked an ad whose page is info.linkUrl.
 */
package com.zaldenix.sdk.data.iyu;

public class IyuAdClickEvent {
    public Info info;

    public static class Info {
        public String linkUrl;
    }
}
