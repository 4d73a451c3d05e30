/*
 * Flattens the item, its content and the content's source into seven strings in a fixed order, and
 * reads them back in that same order.
 */
package com.weldara.minusone.domain.model

import android.os.Parcel
import android.os.Parcelable

/** One item of the minus-one feed; it travels in the card's click intent as a parcel. */
data class EditorialItemModel(
    val id: String,
    val category: String? = null,
    val type: String? = null,
    val content: EditorialContent
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel; swapping two lines would
     * mix up fields without any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(category)
        dest.writeString(type)
        dest.writeString(content.title)
        dest.writeString(content.link)
        dest.writeString(content.imageUrl)
        dest.writeString(content.source.name)
    }

    companion object CREATOR : Parcelable.Creator<EditorialItemModel> {
        override fun createFromParcel(parcel: Parcel): EditorialItemModel {
            // Missing required strings become empty, while category, type and imageUrl may come
            // back as null.
            val id = parcel.readString().orEmpty()
            val category = parcel.readString()
            val type = parcel.readString()
            val title = parcel.readString().orEmpty()
            val link = parcel.readString().orEmpty()
            val imageUrl = parcel.readString()
            // Only the source's name travels in the parcel, so any field added to EditorialSource
            // would be lost on the round trip.
            val source = EditorialSource(parcel.readString().orEmpty())
            return EditorialItemModel(id, category, type, EditorialContent(title, link, imageUrl, source))
        }

        override fun newArray(size: Int): Array<EditorialItemModel?> = arrayOfNulls(size)
    }
}

data class EditorialContent(
    val title: String,
    val link: String,
    val imageUrl: String? = null,
    val source: EditorialSource
)

data class EditorialSource(val name: String)
