/*
 * Holds one dynamic list item as string, ad and paging fields, exposed through the BaseModel
 * contract so it can be shown and passed as a Parcelable. writeToParcel and the CREATOR companion
 * work as a pair: the writer puts twelve values in a fixed order, and createFromParcel reads them
 * back in that same order into the constructor. equals, hashCode and toString cover the same
 * twelve fields, so two items count as equal only when every field matches.
 */
package com.weldara.base.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.weldara.base.presentation.model.view.BaseModel
import java.lang.reflect.Type
import unnamed.NativeAdItem
import unnamed.ObValueData
import unnamed.ProvidedAd
import unnamed.RecommendationItem

/**
 * Model for a dynamic item.
 */
class DynamicItemModel(
    private val itemId: String = "",
    private val source: String = "",
    private val data: String = "",
    private var obValueData: ObValueData = ObValueData(),
    private val layoutId: String = "",
    private val metadata: String = "",
    private val categoryId: String = "",
    private var unifiedNativeAd: NativeAdItem? = null,
    private var tbRecommendationItem: RecommendationItem? = null,
    private var providedAd: ProvidedAd? = null,
    private var pageIndex: Int = 0,
    private var position: Int = -1
) : BaseModel<DynamicItemModel>, Type {

    /**
     * The BaseModel content of this item is its data string; callers that want metadata must use
     * getMetadata instead.
     */
    override fun getContent(): String {
        return data
    }

    fun getMetadata(): String {
        return metadata
    }

    override fun getId(): String {
        return itemId
    }

    /**
     * Reports layoutId as the type name, so code calling getTypeName on this object sees the
     * layout id, not a class name.
     */
    override fun getTypeName(): String {
        return layoutId
    }

    override fun describeContents() = 0

    /**
     * Write order is the contract with createFromParcel: adding, removing or reordering a line
     * here needs the same change there, or every later field reads the wrong value. Nullable
     * objects go through writeValue, which records null so the reader can restore it.
     */
    override fun writeToParcel(writeTo: Parcel, flags: Int) {
        writeTo.run {
            writeString(itemId)
            writeString(source)
            writeString(data)
            writeValue(obValueData)
            writeString(layoutId)
            writeString(metadata)
            writeString(categoryId)
            writeValue(unifiedNativeAd)
            writeValue(tbRecommendationItem)
            writeValue(providedAd)
            writeInt(pageIndex)
            writeInt(position)
        }
    }

    /**
     * Compares all twelve fields, including pageIndex and position, so the same item placed at a
     * different page or position is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynamicItemModel) return false

        if (getId() != other.getId()) return false
        if (source != other.source) return false
        if (data != other.data) return false
        if (obValueData != other.obValueData) return false
        if (layoutId != other.layoutId) return false
        if (metadata != other.metadata) return false
        if (categoryId != other.categoryId) return false
        if (unifiedNativeAd != other.unifiedNativeAd) return false
        if (tbRecommendationItem != other.tbRecommendationItem) return false
        if (pageIndex != other.pageIndex) return false
        if (position != other.position) return false
        if (providedAd != other.providedAd) return false

        return true
    }

    /**
     * Mixes the same fields that equals uses with the usual multiply-by-31 step, and null ad
     * objects add 0. Because position is added last, two items that differ only by position 3
     * versus 4 get hashes exactly 1 apart.
     */
    override fun hashCode(): Int {
        var result = getId().hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + obValueData.hashCode()
        result = 31 * result + layoutId.hashCode()
        result = 31 * result + metadata.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + (unifiedNativeAd?.hashCode() ?: 0)
        result = 31 * result + (tbRecommendationItem?.hashCode() ?: 0)
        result = 31 * result + (providedAd?.hashCode() ?: 0)
        result = 31 * result + pageIndex
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "DynamicItemModel(id=${getId()}, source=$source, data=$data, obValueData=$obValueData, layoutId=$layoutId, metadata=$metadata, categoryId=$categoryId, unifiedNativeAd=$unifiedNativeAd, tbRecommendationItem=$tbRecommendationItem, providedAd=$providedAd, pageIndex=$pageIndex, position=$position)"
    }

    companion object CREATOR : Parcelable.Creator<DynamicItemModel> {

        /**
         * Reads in the exact order writeToParcel wrote. Strings are asserted non-null and
         * obValueData is cast to a non-null type, so a parcel written another way throws here. The
         * class's own class loader is passed so readValue can rebuild the nested app types.
         */
        override fun createFromParcel(source: Parcel): DynamicItemModel = DynamicItemModel(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readValue(DynamicItemModel::class.java.classLoader) as ObValueData,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readValue(DynamicItemModel::class.java.classLoader) as NativeAdItem?,
            source.readValue(DynamicItemModel::class.java.classLoader) as RecommendationItem?,
            source.readValue(DynamicItemModel::class.java.classLoader) as ProvidedAd?,
            source.readInt(),
            source.readInt()
        )

        override fun newArray(size: Int): Array<DynamicItemModel?> = arrayOfNulls(size)
    }
}
