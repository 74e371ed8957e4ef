/*
 * Plain stand-in for Huawei HMS's RemoteMessage, for running the app's push code here. Written
 * from the callers, not from the maker's code.
 */
package com.huawei.hms.push;

public class RemoteMessage {
    public static class Notification {
        private final String intentUri;
        private final int notifyId;

        public Notification(String intentUri, int notifyId) {
            this.intentUri = intentUri;
            this.notifyId = notifyId;
        }

        public String getIntentUri() {
            return intentUri;
        }

        public int getNotifyId() {
            return notifyId;
        }
    }
}
