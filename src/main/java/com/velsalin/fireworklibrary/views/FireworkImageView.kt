/*
 * Loads images through one Picasso instance shared by every view of this class and built on first
 * use. load clears the flag first, so a reload reads false until its own callback runs; a null or
 * blank URL empties the view and counts as loaded at once.
 */
package com.velsalin.fireworklibrary.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/** A thumbnail; imageLoaded turns true once its image loaded or failed for good. */
class FireworkImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var imageLoaded = false
        private set

    fun load(url: String?) {
        imageLoaded = false
        if (url.isNullOrBlank()) {
            setImageDrawable(null)
            imageLoaded = true
            return
        }
        picasso(context).load(url).into(this, object : Callback {
            override fun onSuccess() {
                imageLoaded = true
            }

            // A failure sets the flag too, so it tells that loading ended, not that it succeeded.
            override fun onError(e: Exception) {
                imageLoaded = true
            }
        })
    }

    /**
     * Built from the application context, so the shared instance holds no activity's context.
     */
    private companion object {
        var picasso: Picasso? = null
        fun picasso(context: Context) =
            picasso ?: Picasso.Builder(context.applicationContext).build().also { picasso = it }
    }
}
