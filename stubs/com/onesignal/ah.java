// Stand-in for the OneSignal push SDK, under the names the app uses: a(context) starts the init
// builder, whose a(handler) takes the notification-opened handler and a() finishes the init. No
// push service is reached; notificationOpened hands an opened notification to that handler, as
// the SDK does when the user taps one.
package com.onesignal;

import android.content.Context;

public class ah {
    static f openedHandler;

    public interface f {
        void a(aa result);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static void notificationOpened(aa result) {
        if (openedHandler != null) {
            openedHandler.a(result);
        }
    }

    public static class Builder {
        private f handler;

        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        public void a() {
            openedHandler = handler;
        }
    }
}
