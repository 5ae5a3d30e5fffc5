// Stand-in for OneSignal's opened-notification result: the notification's payload, with its
// launch URL.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();

    public static class OSNotification {
        public OSNotificationPayload payload = new OSNotificationPayload();
    }

    public static class OSNotificationPayload {
        public String launchURL;
    }
}
