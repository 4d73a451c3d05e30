/*
 * Generic settings row carrying a title, id, subtitle, optional Intent and content string.
 * Defaults chain: itemId falls back to title and content to subtitle, and both strings default
 * through StringFactory. writeToParcel writes five values in order and createFromParcel reads them
 * back in that order, while equals, hashCode and toString use those same five.
 */
package com.weldara.base.presentation.model.view.settings

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.weldara.base.presentation.model.view.BaseModel
import java.io.Serializable
import unnamed.StringFactory
import unnamed.StringFactoryKeys

/**
 * Kotlin evaluates default arguments left to right, so SettingsModel(title = "Wi-Fi") gets itemId
 * "Wi-Fi" and content equal to whatever subtitle resolved to.
 */
class SettingsModel(
    private val title: String = StringFactory.create(StringFactoryKeys.DEFAULT),
    private var itemId: String = title,
    private var subtitle: String = StringFactory.create(StringFactoryKeys.DEFAULT),
    private var intent: Intent? = null,
    private var content: String = subtitle,
    /** The analytics event name of the row's action, kept with the row. */
    private val eventIntent: String? = null
) : BaseModel<SettingsModel>, Serializable {

    fun getTitle() = title
    fun getSubtitle() = subtitle
    fun getIntent() = intent

    /**
     * The intent can be changed through this setter, and changing it after the model is in a
     * hashed collection changes its hashCode and equals result.
     */
    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    override fun getId() = itemId

    override fun getContent() = content

    override fun describeContents() = 0

    override fun writeToParcel(writeTo: Parcel, flags: Int) = with(writeTo) {
        writeString(title)
        writeString(itemId)
        writeString(subtitle)
        writeParcelable(intent, flags)
        writeString(content)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsModel) return false

        if (title != other.title) return false
        if (getId() != other.getId()) return false
        if (subtitle != other.subtitle) return false
        if (intent != other.intent) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + getId().hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingsModel(title=$title, id=${getId()}, subtitle=$subtitle, intent=$intent, content=$content)"
    }

    companion object CREATOR : Parcelable.Creator<SettingsModel> {
        /**
         * Reads in the order written; readParcelable gives null back when null was written, so a
         * missing intent round-trips as null.
         */
        override fun createFromParcel(source: Parcel): SettingsModel = SettingsModel(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable(SettingsModel::class.java.classLoader),
            source.readString()!!
        )

        override fun newArray(size: Int): Array<SettingsModel?> = arrayOfNulls(size)
    }
}
