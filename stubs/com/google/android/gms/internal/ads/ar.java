// Stand-in for the Google Mobile Ads SDK's compiled ad-request listener (ads are not rebuilt): told of a response.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ar {
    void z1(uq response) throws RemoteException;
}
