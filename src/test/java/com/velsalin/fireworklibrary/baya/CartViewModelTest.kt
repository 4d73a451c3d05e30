/*
 * Follows one CartViewModel through add-to-cart. A click reads the CartItem from the view's tag
 * and calls Baya.cartInterface. It then emits Loading, blanks the label and disables the button.
 * Only a Baya.updateCartStatus result whose unit id matches the pending item ends the wait. After
 * a second click with no reply, four seconds of looper time produce a timeout Error that restores
 * the label, and a late success does not replace that error.
 */
package com.velsalin.fireworklibrary.baya

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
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
class CartViewModelTest {
    @Test
    fun addToCartShowsTheLoaderThenItsOwnOutcomeOrATimeoutError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val asked = mutableListOf<String>()
        Baya.cartInterface = object : CartInterface {
            override fun updateCart(activity: Activity, productId: String, unitId: String, quantity: Int) {
                asked += "$productId/$unitId/$quantity"
            }
        }
        val model = CartViewModel(activity.application)
        val states = mutableListOf<AddToCartStatus>()
        // observeForever needs no lifecycle owner. peekContent records every event, including ones
        // that were already handled.
        model.addingToCartStatus.observeForever { states += it.peekContent() }
        model.setLabel("Buy")
        // The tag gives product "shoe", unit "u1" and quantity 2, so the cart is asked for
        // "shoe/u1/2".
        val button = View(ContextThemeWrapper(activity, 0)).apply { tag = CartItem("shoe", "u1", 2) }

        model.addToCartActionListener.onClick(button)
        assertEquals(listOf("shoe/u1/2"), asked)
        assertEquals(AddToCartStatus.Loading, states.last())
        assertEquals("", model.cartActionLabel.value)
        assertFalse(model.isActionButtonEnabled())

        // A success for unit u9 does not match the pending u1 and is ignored, so the state stays
        // Loading.
        Baya.updateCartStatus.value = AddToCartStatus.Success("u9")
        assertEquals(AddToCartStatus.Loading, states.last())
        Baya.updateCartStatus.value = AddToCartStatus.Success("u1")
        assertEquals(AddToCartStatus.Success("u1"), states.last())
        // A matching success restores the label set earlier and enables the button again.
        assertEquals("Buy", model.cartActionLabel.value)
        assertTrue(model.isActionButtonEnabled())

        model.addToCartActionListener.onClick(button)
        // Four seconds of looper time pass without a reply, which is enough to trigger the timeout
        // Error for u1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(AddToCartStatus.Error("Failed to add to the cart", "u1"), states.last())
        assertEquals("Buy", model.cartActionLabel.value)
        assertTrue(model.isActionButtonEnabled())
        Baya.updateCartStatus.value = AddToCartStatus.Success("u1")
        // A success that arrives after the timeout leaves the Error in place.
        assertTrue(states.last() is AddToCartStatus.Error)
    }
}
