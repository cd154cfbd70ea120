/**
 * Stand-in for the YouDao ad SDK's option holders: record the switches they are given.
 */
package com.youdao.sdk.common;

public class YouDaoAd {
    private static final YouDaoOptions OPTIONS = new YouDaoOptions();
    private static final NativeDownloadOptions DOWNLOAD_OPTIONS = new NativeDownloadOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return OPTIONS;
    }

    public static NativeDownloadOptions getNativeDownloadOptions() {
        return DOWNLOAD_OPTIONS;
    }

    public static class YouDaoOptions {
        public boolean canObtainAndroidId = true;
        public boolean appListEnabled = true;
        public boolean positionEnabled = true;
        public boolean sdkDownloadApkEnabled = true;
        public boolean deviceParamsEnabled = true;
        public boolean wifiEnabled = true;
        public boolean allowRegisterAppAdded = true;

        public void setCanObtainAndroidId(boolean b) {
            canObtainAndroidId = b;
        }

        public void setAppListEnabled(boolean b) {
            appListEnabled = b;
        }

        public void setPositionEnabled(boolean b) {
            positionEnabled = b;
        }

        public void setSdkDownloadApkEnabled(boolean b) {
            sdkDownloadApkEnabled = b;
        }

        public void setDeviceParamsEnabled(boolean b) {
            deviceParamsEnabled = b;
        }

        public void setWifiEnabled(boolean b) {
            wifiEnabled = b;
        }

        public void setAllowRegisterAppAdded(boolean b) {
            allowRegisterAppAdded = b;
        }
    }

    public static class NativeDownloadOptions {
        public boolean confirmDialogEnabled = true;

        public void setConfirmDialogEnabled(boolean b) {
            confirmDialogEnabled = b;
        }
    }
}
