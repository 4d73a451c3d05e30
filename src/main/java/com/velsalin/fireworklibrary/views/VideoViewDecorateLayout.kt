/*
 * On each touch-down, hides the soft keyboard and drops focus from the focused view of the hosting
 * Activity. Touches that land on the video tools, the username view, or the edit-name dialog while
 * it is visible are left alone. The event is still passed to the children in every case.
 */
package com.velsalin.fireworklibrary.views

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.R

class VideoViewDecorateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Nothing happens when the view has no window token.
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A null view never matches. For example, a view at window (100,200) inside a layout at (0,50)
     * gives x 100 and y 150.
     */
    private fun inRangeOfView(view: View?, ev: MotionEvent): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val origin = IntArray(2)
        getLocationInWindow(origin)
        val x = location[0] - origin[0]
        val y = location[1] - origin[1]
        // Edges count as inside. The view's position is taken relative to this layout, as the
        // event's coordinates are.
        return !(ev.x < x || ev.x > x + view.width || ev.y < y || ev.y > y + view.height)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            // Only an Activity context can supply the focused view; any other context skips
            // keyboard handling.
            val v = context.let {
                when (it) {
                    is Activity -> it.currentFocus
                    else -> null
                }
            }
            if (v != null) {
                val videoTools = findViewById<LinearLayout>(R.id.video_tools)
                val editUserNameView = findViewById<ConstraintLayout>(R.id.edit_name_dialog)
                val userNameView = findViewById<TextView>(R.id.username)
                if (inRangeOfView(videoTools, me) || (editUserNameView?.visibility == VISIBLE && inRangeOfView(
                        editUserNameView, me
                    )) || inRangeOfView(userNameView, me)
                ) {
                    return super.dispatchTouchEvent(me)
                }
                // Turning focusability off clears the current focus. Touch-mode focusability is
                // then turned back on so the view can be focused again by a later tap.
                v.isFocusable = false
                v.isFocusableInTouchMode = true
                hideKeyboard(v.windowToken)
            }
        }
        return super.dispatchTouchEvent(me)
    }
}
