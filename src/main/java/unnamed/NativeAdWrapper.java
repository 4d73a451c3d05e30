/*
 * Wraps a remote native-ad object. On construction it resolves the ad's Context and, when that
 * succeeds, hands the ad a new MediaView. Headline reads go to the delegate, and remote failures
 * are logged instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.MediaView;

public final class NativeAdWrapper implements NativeAdContent {
  private final com.google.android.gms.internal.ads.ak delegate;

  public NativeAdWrapper(com.google.android.gms.internal.ads.ak delegate) {
    super();
    new AdStateTracker();
    this.delegate = delegate;

    Context mContext;
    try {
      // Failure here, including a NullPointerException, leaves the context null, so no MediaView
      // is created.
      mContext = (Context)RemoteObjects.unwrap(delegate.H());
    } catch (NullPointerException | RemoteException e) {
      AdLogger.logError("", e);
      mContext = null;
    }
    if (mContext != null) {
      MediaView mMediaView = new MediaView(mContext);
      try {
        // The MediaView is wrapped before crossing the remote boundary; a failure is logged and
        // construction still finishes.
        this.delegate.l0(RemoteObjects.wrap(mMediaView));
      } catch (RemoteException e) {
        AdLogger.logError("", e);
      }
    }
  }

  @Override
  @Nullable
  public final String getHeadline() {
    try {
      // A RemoteException becomes a null headline, so callers must handle null.
      return delegate.G();
    } catch (RemoteException e) {
      AdLogger.logError("", e);
      return null;
    }
  }

  public final com.google.android.gms.internal.ads.ak getDelegate() {
    return delegate;
  }
}
