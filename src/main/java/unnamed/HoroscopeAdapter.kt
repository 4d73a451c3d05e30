/*
 * Shows a fixed list of horoscope signs in a RecyclerView, each row holding a localized sign name,
 * a formatted date range and an icon that Glide draws with rounded corners as the row's
 * background. Binding reads the sign at the given position, builds both texts from resources,
 * starts the icon load and sets a click listener that passes that sign back to the caller.
 */
package unnamed

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import com.weldara.impala.R

import java.time.MonthDay
import java.time.format.DateTimeFormatter

import java.util.Locale

class HoroscopeAdapter(
    private val items: List<HoroscopeSign>,
    private val clickListener: (HoroscopeSign) -> Unit
) : RecyclerView.Adapter<HoroscopeAdapter.HoroscopeViewHolder>() {

    inner class HoroscopeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val dateRangeView: TextView = itemView.findViewById(R.id.from_to)
    }

    override fun onBindViewHolder(holder: HoroscopeViewHolder, position: Int) {
        val resources = holder.itemView.context.resources
        val sign = items[position]
        // Unrecognized sign names give null, which leaves the name view empty.
        holder.nameView.text = getSignName(sign.name, resources)
        holder.dateRangeView.text = holder.itemView.context.resources.getString(
            R.string.horoscope_date_range_format,
            formatDate(sign.startDate, resources),
            formatDate(sign.endDate, resources)
        )

        loadSignIcon(holder, sign.imageUrl)
        // Set again on every bind, so a recycled row reports the sign it now shows.
        holder.itemView.setOnClickListener { clickListener(sign) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoroscopeViewHolder =
        HoroscopeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.horoscope_sign_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    private fun getSignName(sign: String, resources: Resources): String? {
        // Lowercasing with Locale.ROOT lets Leo and LEO match whatever the device locale is.
        val stringResId = when (sign.lowercase(Locale.ROOT)) {
            "aquarius" -> R.string.aquarius
            "taurus" -> R.string.taurus
            "gemini" -> R.string.gemini
            "cancer" -> R.string.cancer
            "leo" -> R.string.leo
            "virgo" -> R.string.virgo
            "libra" -> R.string.libra
            "scorpio" -> R.string.scorpio
            "sagittarius" -> R.string.sagittarius
            "capricorn" -> R.string.capricorn
            "aries" -> R.string.aries
            "pisces" -> R.string.pisces
            else -> return null
        }
        return resources.getString(stringResId)
    }

    /**
     * The pattern comes from resources and month names follow the default locale; with a pattern
     * of MMM d, March 21 would print as Mar 21 in English.
     */
    private fun formatDate(date: MonthDay, resources: Resources): String =
        date.format(
            DateTimeFormatter.ofPattern(
                resources.getString(R.string.horoscope_date_format),
                Locale.getDefault()
            )
        )

    /**
     * The corner radius is read in pixels, and the placeholder shows until the image loads or
     * fails.
     */
    private fun loadSignIcon(holder: HoroscopeViewHolder, imageUrl: String) {
        val radius =
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.horoscope_card_corner_radius)
        Glide.with(holder.itemView).load(imageUrl)
            .placeholder(R.drawable.horoscope_sign_placeholder)
            .transform(RoundedCorners(radius))
            .into(SignIconTarget(holder.itemView))
    }

    /**
     * Draws into the view's background, so any view type can show the icon.
     */
    private class SignIconTarget(view: View) :
        CustomViewTarget<View, Drawable>(view) {

        /**
         * Leaves the current background untouched when the request is cleared.
         */
        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A null error drawable clears the background.
            view.background = errorDrawable
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }
    }
}
