// Stand-in for the Google Mobile Ads SDK's compiled listener callback (ads are not rebuilt): a call made on one ad listener.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface wa0 {
    void a(Object target) throws RemoteException;
}
