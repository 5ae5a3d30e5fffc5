// Stand-in for OneSignal's opened-notification result: a.d is the notification's payload, whose
// k is the launch URL.
package com.onesignal;

public class aa {
    public Notification a = new Notification();

    public static class Notification {
        public Payload d = new Payload();
    }

    public static class Payload {
        public String g;
        public String k;
    }
}
