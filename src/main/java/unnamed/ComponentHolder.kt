/*
 * Lets Java callers start building the toolbar's Dagger component through a static method.
 */
package unnamed

import com.lanvora.toolbar.sdk.core.di.DaggerToolbarComponent
import com.lanvora.toolbar.sdk.core.di.ToolbarComponent

object ComponentHolder {
    @JvmStatic
    fun getBuilder(): ToolbarComponent.Builder = DaggerToolbarComponent.builder()
}
