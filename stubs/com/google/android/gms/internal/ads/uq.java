// Stand-in for the Google Mobile Ads SDK's compiled ad response (ads are not rebuilt): holds the response text.
package com.google.android.gms.internal.ads;

public class uq {
    public final String body;

    public uq(String body) {
        this.body = body;
    }
}
