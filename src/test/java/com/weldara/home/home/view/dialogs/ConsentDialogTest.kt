/*
 * Checks the consent view on its own. It stays hidden unless both the policy and the terms links
 * are set, and showing it clears the stored acceptance. Closing it hides it and stores acceptance,
 * which is also read back as policy shown.
 */
package com.weldara.home.home.view.dialogs

import android.view.ContextThemeWrapper
import android.view.View
import com.weldara.home.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.HuubPreferences
import unnamed.PreferenceKey
import unnamed.policyShownKey

@RunWith(RobolectricTestRunner::class)
class ConsentDialogTest {

    private val preferences get() = HuubPreferences.getInstance()
    /**
     * Consent status key built from the preference key set. The same stored value is read through
     * policyShownKey below.
     */
    private val accepted = PreferenceKey.consentAccepted(HuubPreferences.Keys)

    @Test
    fun showsOnlyWithBothLinksAndStoresConsentOnClose() {
        val dialog = ConsentDialog(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.NewsAppTheme))
        // An empty terms link is expected to keep the view hidden even after show.
        dialog.setupPolicyAndTermsLink("https://policy.example", "")
        dialog.show()
        assertEquals(View.GONE, dialog.visibility)

        preferences.put(accepted, true)
        dialog.setupPolicyAndTermsLink("https://policy.example", "https://terms.example")
        dialog.show()
        assertEquals(View.VISIBLE, dialog.visibility)
        assertFalse(preferences.get(accepted, true))

        dialog.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(View.GONE, dialog.visibility)
        assertTrue(preferences.get(accepted, false))
        // The home screen reads the stored status as "policy shown" and shows the links no more.
        assertTrue(preferences.get(HuubPreferences.Keys.policyShownKey(), false))
    }
}
