/*
 * Holds a settings header's title and subtitle as a BaseModel whose content is the subtitle, and
 * parcels it through writeToParcel and the CREATOR companion.
 */
package com.weldara.base.presentation.model.view.settings

import android.os.Parcel
import android.os.Parcelable
import com.weldara.base.presentation.model.view.BaseModel
import java.io.Serializable

/** A header over a group of settings rows; its title is its id. */
class SettingsHeaderModel(val title: String, val subtitle: String) : BaseModel<SettingsHeaderModel>, Serializable {

    override fun getId(): String = title

    override fun getContent(): String = subtitle

    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel's read order: title first, then subtitle.
     */
    override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
        writeString(title)
        writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<SettingsHeaderModel> {
        /**
         * The non-null assertions hold because both written fields are non-null.
         */
        override fun createFromParcel(source: Parcel) = SettingsHeaderModel(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<SettingsHeaderModel?> = arrayOfNulls(size)
    }
}
