/*
 * Waits for the embed instance's authorization flag to become true, then removes itself from that
 * flag and tells the feed view to finish setup with the stored lifecycle owner.
 */
package com.velsalin.fireworklibrary.views

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.velsalin.fireworklibrary.EmbedInstance

class AuthorizationObserver(
    private val embedInstance: EmbedInstance,
    private val feedView: FeedView<*>,
    private val lifecycleOwner: LifecycleOwner
) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        if (t == true) {
            embedInstance.isAuthorized.removeObserver(this)
            feedView.handleAuthorizationComplete(lifecycleOwner)

        }
    }
}
