package com.velsalin.fireworklibrary.baya

import android.app.Activity
import androidx.lifecycle.MutableLiveData

/** The host's shopping cart: adds an item and then reports the outcome to Baya.updateCartStatus. */
interface CartInterface {
    /**
     * The activity passed in is the one hosting the player. The host must then post the outcome to
     * Baya.updateCartStatus.
     */
    fun updateCart(activity: Activity, productId: String, unitId: String, quantity: Int)
}

/** The shopping bridge between the player and the host's cart. */
object Baya {
    var cartInterface: CartInterface? = null

    /** The host posts each add-to-cart outcome here. */
    val updateCartStatus = MutableLiveData<AddToCartStatus>()

    /** The number of items in the host's cart, as the host reports it. */
    val itemCount = MutableLiveData<Int?>()

    /** True when the host shows its own cart screen. */
    val useCustomCart = MutableLiveData(false)
}

/**
 * This is a data class, so two items with the same product, unit and quantity compare equal.
 */
data class CartItem(val productId: String, val unitId: String, val quantity: Int)

/** Not sealed: the cart view model handles only the outcomes, Loading is set by itself. */
abstract class AddToCartStatus {
    object Loading : AddToCartStatus()
    /**
     * Success and Error both carry the unitId, so an outcome can be matched to the unit it was
     * for. Loading carries none.
     */
    data class Success(val unitId: String) : AddToCartStatus()
    data class Error(val message: String, val unitId: String) : AddToCartStatus()
}
