// Stand-in for Google Mobile Ads' ad request: there is no ad server, so the builder keeps nothing.
// b and a() are addTestDevice and build under the short names that four screens still call.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
