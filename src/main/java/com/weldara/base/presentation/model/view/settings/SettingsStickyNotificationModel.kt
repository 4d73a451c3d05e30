/*
 * Settings row for a sticky notification switch, with the fixed id sticky_notification_switch,
 * content taken from StringFactory with the default key, and a title supplied by the caller.
 */
package com.weldara.base.presentation.model.view.settings

import android.os.Parcel
import android.os.Parcelable
import com.weldara.base.presentation.model.view.BaseModel
import java.io.Serializable
import unnamed.StringFactory
import unnamed.StringFactoryKeys

class SettingsStickyNotificationModel(
    private val title: String
) : BaseModel<SettingsStickyNotificationModel>, Serializable {

    private var itemId = "sticky_notification_switch"
    private var content = StringFactory.create(StringFactoryKeys.DEFAULT)

    override fun getId(): String = itemId

    override fun getContent(): String? = content

    fun getTitle() = title

    override fun describeContents() = 0

    /**
     * Only the title is parceled; createFromParcel passes it to the constructor, which sets id and
     * content again through the same initializers.
     */
    override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
        writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<SettingsStickyNotificationModel> {
        override fun createFromParcel(source: Parcel): SettingsStickyNotificationModel =
            SettingsStickyNotificationModel(
                source.readString()!!
            )

        override fun newArray(size: Int): Array<SettingsStickyNotificationModel?> = arrayOfNulls(size)
    }
}
