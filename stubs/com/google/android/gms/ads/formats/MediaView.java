// Stand-in for the Google Mobile Ads SDK's MediaView (ads are not rebuilt): an empty frame where an ad's media would show.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
