// Stand-in for Google Mobile Ads' ResponseInfo: only the type, which the app logs.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
