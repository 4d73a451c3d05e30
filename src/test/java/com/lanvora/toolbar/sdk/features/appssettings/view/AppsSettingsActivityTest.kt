/*
 * Runs the apps-settings screen against the rule's stubbed server. The server returns one
 * configuration holding two suggested apps, and the activity is launched after the rule is
 * initialized. The test waits until the editors'-choice list holds four entries, and at that point
 * all four slots are still empty. It then clicks suggested items in the list and checks three
 * results: the slot list, the SetAppsRequest sent back to the server, and the toast the screen
 * raises for a side effect.
 */
package com.lanvora.toolbar.sdk.features.appssettings.view

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvora.toolbar.sdk.ToolbarRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AppDto
import unnamed.AppModel
import unnamed.AppsSettingsItemModel
import unnamed.GetAppsSettingsConfigurationResponse
import unnamed.ItemModel
import unnamed.R
import unnamed.SetAppsRequest
import unnamed.ToolbarServiceApiGrpcKt

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsSettingsActivityTest {
    @get:Rule
    val rule = ToolbarRule()

    @Test
    fun editorsChoiceFillsTheSlotsAndSideEffectsReachTheScreen() {
        // The stub is registered before initialize and launch, so the configuration request made
        // while the screen starts already has an answer.
        rule.server.serve(
            ToolbarServiceApiGrpcKt.getGetAppsSettingsConfigurationMethod(),
            GetAppsSettingsConfigurationResponse(listOf(AppDto("com.mail", "Mail"), AppDto("com.maps", "Maps")), 4)
        )
        rule.initialize()
        val activity = Robolectric.buildActivity(AppsSettingsActivity::class.java).setup().get()
        // The adapters fill asynchronously after setup(), so the test polls until the
        // editors'-choice adapter reports four items.
        rule.await { activity.editorsChoiceAdapter.itemCount == 4 }
        val editorsChoice = activity.findViewById<RecyclerView>(R.id.recyclerView_editorsChoice)
        // A RecyclerView creates view holders only during a layout pass. Without measure and
        // layout, findViewHolderForAdapterPosition would return null and the `!!` below would
        // throw.
        editorsChoice.measure(0, 0)
        editorsChoice.layout(0, 0, 1000, 2000)
        // Before any pick, the four slots all hold ItemModel.Empty.
        assertEquals(List(4) { ItemModel.Empty }, activity.itemsAdapter.currentList)

        // The icon of a suggested app puts it in a slot, and the server learns the new apps.
        editorsChoice.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.imageView_selectApp).performClick()
        // The click is handled asynchronously, so the outgoing request is the signal that the
        // state below has settled.
        rule.await { rule.server.requests.any { it is SetAppsRequest } }
        // The entry at position 3 is Maps. It fills slot 0, the first free slot, with an empty
        // icon string.
        assertEquals(ItemModel.Recommended(AppModel("com.maps", "Maps", "")), activity.itemsAdapter.currentList[0])
        // The same suggestion is now flagged true, which sets it apart from the unpicked entries.
        assertEquals(AppsSettingsItemModel.SuggestedApp(AppModel("com.maps", "Maps", ""), true), activity.editorsChoiceAdapter.currentList[3])
        // single() also proves that exactly one SetAppsRequest was sent, and that it names only
        // com.maps.
        assertEquals(listOf("com.maps"), rule.server.requests.filterIsInstance<SetAppsRequest>().single().packageNames)

        // A click on an app that is not installed comes back as a side effect the screen shows.
        editorsChoice.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The toast arrives later through the side-effect path, so the test waits for
        // Robolectric's latest toast instead of reading it at once.
        rule.await { ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.ribbon_appsSettings_appMissing), ShadowToast.getTextOfLatestToast())
    }
}
