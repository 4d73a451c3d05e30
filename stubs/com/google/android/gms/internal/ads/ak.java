// Stand-in for the Google Mobile Ads SDK's compiled native ad (ads are not rebuilt): its context, media view and headline.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ak {
    /** The wrapped context the ad was loaded in. */
    Object H() throws RemoteException;

    /** Sets the wrapped view that shows the ad's media. */
    void l0(Object wrappedMediaView) throws RemoteException;

    /** The headline. */
    String G() throws RemoteException;
}
