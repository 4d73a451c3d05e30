// Stand-in for the Google Mobile Ads SDK's compiled DRM init data (ads are not rebuilt): carries nothing.
package com.google.android.gms.internal.ads;

public final class zzv {
}
