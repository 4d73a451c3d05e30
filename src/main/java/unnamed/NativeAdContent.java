package unnamed;

import androidx.annotation.Nullable;

/** What the app shows of a native ad. */
public interface NativeAdContent {
    /**
     * Null when the ad has no headline; check it before showing.
     */
    @Nullable
    String getHeadline();
}
