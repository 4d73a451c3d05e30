/*
 * Holds the object given to its constructor and, when a(target) is called, casts the target to ar
 * and hands that object to its z1 method.
 */
package unnamed;

import android.os.RemoteException;

public final class AdRequestCallback implements com.google.android.gms.internal.ads.wa0 {
  public final com.google.android.gms.internal.ads.uq payload;

  @Override
  public final void a(Object target) throws RemoteException {
    ((com.google.android.gms.internal.ads.ar)target).z1(payload);
  }

  public AdRequestCallback(com.google.android.gms.internal.ads.uq response) {
    this.payload = response;
  }
}
