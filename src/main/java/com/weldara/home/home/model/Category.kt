package com.weldara.home.home.model

import android.os.Parcel
import android.os.Parcelable

/** A news category: one tab of the news container and the feed that its page shows. */
data class Category(val id: Int, val name: String) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in the order createFromParcel reads them: id, then name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * The name was written non-null, so the !! holds for parcels that this class wrote.
         */
        override fun createFromParcel(source: Parcel) =
            Category(source.readInt(), source.readString()!!)

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
