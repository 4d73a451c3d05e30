/*
 * Callback that gets the touched view and its MotionEvent. It returns nothing, so it cannot report
 * an event as consumed.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

interface ViewTouchListener{
    fun onTouch(view: View, motionEvent: MotionEvent)
}
