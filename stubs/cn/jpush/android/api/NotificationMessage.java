/*
 * Plain stand-in for JPush core's NotificationMessage, for running the app's push code here.
 * Written from the app's calls, not from the maker's code.
 */
package cn.jpush.android.api;

/**
 * Only two of JPush's fields.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent + "'}";
    }
}
