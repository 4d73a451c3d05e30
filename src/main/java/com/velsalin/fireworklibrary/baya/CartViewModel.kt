/*
 * Drives an add-to-cart button: a click sends the view's tagged CartItem to Baya.cartInterface,
 * posts a Loading status, blanks the label and disables the button. Results from
 * Baya.updateCartStatus are merged into addingToCartStatus, but only those whose unitId matches
 * the clicked item; a match cancels the timeout and re-enables the button. If nothing matches
 * within four seconds, a coroutine posts an Error and restores the button, and timedOut then drops
 * later results until the next click.
 */
package com.velsalin.fireworklibrary.baya

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import unnamed.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class CartViewModel(application: Application) : AndroidViewModel(application) {
    private val _actionButtonEnabled = MutableLiveData(true)
    val actionButtonEnabled: MutableLiveData<Boolean> = _actionButtonEnabled

    /**
     * Treats a missing value as enabled.
     */
    fun isActionButtonEnabled() = _actionButtonEnabled.value ?: true

    private val _addingToCartStatus = MediatorLiveData<Event<AddToCartStatus>>()
    val addingToCartStatus = _addingToCartStatus

    internal val _cartActionLabel = MutableLiveData<String>()
    val cartActionLabel: MutableLiveData<String> = _cartActionLabel

    var addingToCartLabel: String = "Adding to cart"
    var addToCartLabel: String = "Add to cart"

    private val timeOutDuration = 4000L
    private var job: Job? = null

    /**
     * Set only by the timeout coroutine and cleared on each click; while true, every cart result
     * is dropped.
     */
    private var timedOut = false
    var attemptAddToCart = false
    var purchasedItem: CartItem? = null

    init {
        _addingToCartStatus.addSource(Baya.updateCartStatus) { status ->
            if (!timedOut) {
                when (status) {
                    is AddToCartStatus.Error -> {
                        // A result for a different unit is ignored, so the timeout keeps running.
                        if (status.unitId == purchasedItem?.unitId) {
                            job?.cancel()
                            _addingToCartStatus.value = Event(status)
                            enableActionButton()
                        }
                    }
                    is AddToCartStatus.Success -> {
                        if (status.unitId == purchasedItem?.unitId ) {
                            job?.cancel()
                            _addingToCartStatus.value = Event(status)
                            enableActionButton()
                        }
                    }
                }
            }
        }
    }


    val addToCartActionListener = View.OnClickListener {
        attemptAddToCart = true
        // A view without a CartItem tag leaves purchasedItem null, so no update is sent, yet the
        // timeout still starts and later posts an Error with an empty unitId.
        purchasedItem = it.tag as? CartItem
        purchasedItem?.apply {
            Baya.cartInterface?.updateCart(
                (it.context as ContextWrapper).baseContext as Activity,
                productId,
                unitId,
                quantity
            )
        }
        // Report an error if the cart gives no answer within timeOutDuration.
        job = viewModelScope.launch {
            delay(timeOutDuration)
            if (isActive) {
                timedOut = true
                forceError(purchasedItem?.unitId ?: "")
                _cartActionLabel.value = addToCartLabel
                enableActionButton()
            }
        }
        timedOut = false
        displayLoader()
        disableActionButton()
    }



    /**
     * Identity maps that expose Baya's streams to the view as read-only LiveData.
     */
    val itemsLiveData: LiveData<Int?> = Transformations.map(Baya.itemCount) { it }
    val useCustomCartLiveData: LiveData<Boolean> = Transformations.map(Baya.useCustomCart) { it }

    /**
     * Remembers the label so enableActionButton and the timeout can restore it after
     * disableActionButton blanks it.
     */
    fun setLabel(actionLabel: String) {
        addToCartLabel = actionLabel
        cartActionLabel.value = actionLabel
    }

    private fun disableActionButton() {
        _actionButtonEnabled.value = false
        cartActionLabel.value = ""
    }

    private fun displayLoader() {
        addingToCartStatus.value = Event(AddToCartStatus.Loading)
    }

    internal fun enableActionButton() {
        cartActionLabel.value = addToCartLabel
        _actionButtonEnabled.value = true

    }
    internal fun forceError(unitId: String) {
        addingToCartStatus.value =
            Event(AddToCartStatus.Error("Failed to add to the cart", unitId))
    }

}
