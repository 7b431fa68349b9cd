// Stand-in for Google Mobile Ads' AdRequest: an ad request carries nothing here, since no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
