/*
 * Contract giving each Parcelable view item a string id and optional content.
 */
package com.weldara.base.presentation.model.view

import android.os.Parcelable
import unnamed.ViewItem

interface BaseModel<T> : Parcelable, ViewItem {
    fun getId(): String
    fun getContent(): String?
}
