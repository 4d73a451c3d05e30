/*
 * Settings row with a title and subtitle, whose id is the fixed string settings_action_toolbar and
 * whose content mirrors the subtitle. Only the title and subtitle go into the parcel, and the
 * constructor rebuilds id and content on read.
 */
package com.weldara.base.presentation.model.view.settings

import android.os.Parcel
import android.os.Parcelable
import com.weldara.base.presentation.model.view.BaseModel
import java.io.Serializable

class SettingsATBNotificationModel(
    private val title: String,
    private val subtitle: String
) : BaseModel<SettingsATBNotificationModel>, Serializable {

    override fun getId(): String {
        return itemId
    }

    override fun getContent(): String {
        return content
    }

    /**
     * These initializers run at construction after the constructor parameters are set, so content
     * copies the subtitle passed in; since neither value is parceled, a restored instance gets
     * them the same way.
     */
    private var itemId = "settings_action_toolbar"
    private var content = subtitle

    fun getTitle() = title
    fun getSubtitle() = subtitle

    override fun describeContents() = 0

    override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
        writeString(title)
        writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<SettingsATBNotificationModel> {
        override fun createFromParcel(source: Parcel): SettingsATBNotificationModel =
            SettingsATBNotificationModel(
                source.readString()!!,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<SettingsATBNotificationModel?> = arrayOfNulls(size)
    }
}
