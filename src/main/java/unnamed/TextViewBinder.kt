package unnamed

import android.view.View
import android.widget.TextView

/** Shows [text] in a row's text view, hiding the view when there is no text. */
object TextViewBinder {
    fun bindText(view: TextView, text: CharSequence?) {
        view.text = text
        // Empty counts as no text, so an empty string hides the view too.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

fun TextView.bindText(text: CharSequence?) = TextViewBinder.bindText(this, text)
