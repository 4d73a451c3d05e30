/*
 * Carries three strings through a parcel in the order id, title, link.
 */
package com.weldara.notifications.model

import android.os.Parcel
import android.os.Parcelable

/** The notification that opened the app, handed to the home screen in the "notification_data" extra. */
data class NotificationDataModel(val id: String, val title: String, val link: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(link)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NotificationDataModel> {
        /**
         * Reads in the write order; a null id or title turns into an empty string, while link
         * stays nullable.
         */
        override fun createFromParcel(parcel: Parcel) =
            NotificationDataModel(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString())

        override fun newArray(size: Int): Array<NotificationDataModel?> = arrayOfNulls(size)
    }
}
