/*
 * Two sticky notification variants, made Parcelable so they can travel in a Parcel or Intent. Each
 * is written as its constant name and read back with valueOf.
 */
package com.lanvora.toolbar.sdk.features.notification.presentation.view;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Preconditions;

public enum StickyNotificationVariant implements Parcelable {
    STANDARD,
    FOCUSED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Preconditions.checkNotNullParameter(out, "out");
        // Renaming a constant breaks reading parcels written before the rename. An unknown name
        // makes valueOf throw IllegalArgumentException, and a null string makes it throw
        // NullPointerException.
        out.writeString(name());
    }

    public static final Parcelable.Creator<StickyNotificationVariant> CREATOR = new VariantCreator();

    public static final class VariantCreator implements Parcelable.Creator<StickyNotificationVariant> {
        @Override
        public final StickyNotificationVariant createFromParcel(Parcel parcel) {
            Preconditions.checkNotNullParameter(parcel, "parcel");
            return StickyNotificationVariant.valueOf(parcel.readString());
        }

        @Override
        public final StickyNotificationVariant[] newArray(int size) {
            return new StickyNotificationVariant[size];
        }
    }
}
