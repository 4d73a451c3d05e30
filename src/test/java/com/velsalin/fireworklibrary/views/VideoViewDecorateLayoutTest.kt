/*
 * Inflates fw_video_page into a plain FragmentActivity and shows the name dialog. It focuses the
 * dialog's field and raises the soft keyboard, then sends ACTION_DOWN events to the dialog's
 * VideoViewDecorateLayout parent. A touch at the dialog's centre keeps the keyboard up. A touch at
 * the centre of the root hides the keyboard and clears the field's focus.
 */
package com.velsalin.fireworklibrary.views

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.velsalin.fireworklibrary.R
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoViewDecorateLayoutTest {
    @Test
    fun touchOutsideTheNameDialogHidesTheKeyboard() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        // The theme is set before setContentView, because inflating the layout resolves theme
        // attributes.
        activity.setTheme(android.R.style.Theme_Material_NoActionBar)
        activity.setContentView(R.layout.fw_video_page)
        controller.start().resume().visible()
        val dialog = activity.findViewById<View>(R.id.edit_name_dialog).apply { visibility = View.VISIBLE }
        val field = activity.findViewById<EditText>(R.id.edit_name)
        // Advancing the looper lets the now-visible dialog be laid out, so its width and height
        // are real values when the touch points are computed.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
        // The cast assumes the dialog's direct parent in the layout is the
        // VideoViewDecorateLayout.
        val root = dialog.parent as VideoViewDecorateLayout
        val keyboard = activity.getSystemService(InputMethodManager::class.java)
        field.requestFocus()
        // Robolectric's Activity reports the focus that the test gives it.
        shadowOf(activity).setCurrentFocus(field)
        keyboard.showSoftInput(field, 0)

        fun touch(x: Float, y: Float) = root.dispatchTouchEvent(
            MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)
        )
        touch(dialog.width / 2f, dialog.height / 2f)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        // The middle of the root is the point the test treats as outside the dialog.
        touch(root.width / 2f, root.height / 2f)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
        assertFalse(field.isFocused)
    }
}
