/*
 * Builds the settings screen as a list of header and link rows in a RecyclerView, and reacts to
 * the presenter through SettingsView callbacks. onPresenterStartUp creates the row models once and
 * fills the list in display order, based on feature toggles, presenter flags and remote config,
 * then gives the list to SettingsAdapter. onConfigLoaded later changes the intents on those same
 * model objects when remote values arrive, so it needs the list to have been built first. The
 * Minus one path adds extra privacy rows that exist only when initMinus1Settings ran, and every
 * read of them is guarded with isInitialized. When the host is HomeActivityV2, this fragment also
 * fills the activity's version TextView, shows it in onResume and hides it in onStop.
 */
package com.weldara.base.presentation.screens.settings.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.weldara.base.presentation.model.view.BaseModel
import com.weldara.base.presentation.model.view.settings.SettingsHeaderModel
import com.weldara.base.presentation.model.view.settings.SettingsModel
import com.weldara.base.presentation.model.view.settings.SettingsStickyNotificationModel
import com.weldara.base.presentation.screens.base.fragment.HuubAbsFragment
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.impala.R
import com.weldara.notifications.services.OnDemandStickyNotificationService
import javax.inject.Inject
import me.smorenburg.hal.core.utils.LoggerUtil
import unnamed.FeatureToggles
import unnamed.HeaderStyle
import unnamed.HuubPreferences
import unnamed.intent
import unnamed.SettingsAdapter
import unnamed.SettingsPresenter
import unnamed.SettingsView
import unnamed.StickyNotificationStarter
import unnamed.subtitle
import unnamed.title

@Keep
class SettingsFragment : HuubAbsFragment<SettingsPresenter, SettingsView>(), SettingsView {

    companion object {
        const val FTAG = "com.weldara.base.presentation.screens.home.fragment.SettingsFragment"
        const val REQUEST_CODE_NOTIFICATION_CHANGE = 31415
        const val FORCE_CRASH_INTENT = "FIREBASE_FORCE_CRASH"
        const val FORCE_UPDATE_INTENT = "FIREBASE_UPDATE"
        const val APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS"

        fun newInstance() = SettingsFragment()
    }


    @Inject
    lateinit var huubPreferences: HuubPreferences
    private lateinit var adapter: SettingsAdapter
    /**
     * Rows in display order. The same instances stay here across calls to onPresenterStartUp,
     * which fills the list only while it is empty, and onConfigLoaded changes these objects in
     * place.
     */
    private val list = ArrayList<BaseModel<*>>()

    /**
     * This field and the next three are assigned only in initMinus1Settings, so outside the Minus
     * one path they stay uninitialized; the list building and onConfigLoaded check isInitialized
     * before touching them.
     */
    private lateinit var doNotSellMyPersonalInformation: SettingsModel
    private lateinit var interestBasedAds: SettingsModel
    private lateinit var openSource: SettingsModel
    private lateinit var privacyCenter: SettingsModel
    private lateinit var privacyPolicy: SettingsModel
    private lateinit var termsAndConditions: SettingsModel
    private lateinit var aboutUs: SettingsHeaderModel
    private lateinit var alerts: SettingsHeaderModel
    private lateinit var general: SettingsHeaderModel
    private lateinit var feedback: SettingsModel
    private lateinit var faq: SettingsModel
    private lateinit var notification: SettingsModel
    private lateinit var adIdOptOut: SettingsModel
    private lateinit var deleteMe: SettingsModel
    /**
     * Added to the list only when the presenter reports hasStickyNotification.
     */
    private lateinit var stickyNotificationOption: SettingsStickyNotificationModel
    private lateinit var quickAccessBar: SettingsModel

    override fun getLayoutResId() = R.layout.fragment_settings

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPerformAction(actions: Array<HuubAbsFragment.Action>) {}

    /**
     * Stops the service directly with an explicit intent to OnDemandStickyNotificationService,
     * while starting it goes through StickyNotificationStarter and the work manager.
     */
    override fun clearStickyNotification() {
        val intent = createStickyNotificationService(requireContext())
        requireContext().stopService(intent)
    }

    override fun startStickyNotificationService() {
        StickyNotificationStarter.start(workManager)
    }

    override fun onStop() {
        super.onStop()

        // The version TextView belongs to the activity, not to this fragment, so it is hidden when
        // settings leave the screen; onResume shows it again.
        if (requireActivity() is HomeActivityV2) {
            requireActivity().findViewById<TextView>(R.id.settingsVersionText).visibility =
                View.GONE
        }
    }

    private fun createStickyNotificationService(context: Context): Intent {
        return Intent(context, OnDemandStickyNotificationService::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Initialize the Minus one settings
     */
    private fun initMinus1Settings() {
        //Privacy and Policy Config -- MINUS ONE
        privacyPolicy = SettingsModel(
            requireContext().title(R.string.privacy_and_policy),
            intent = Intent(
                Intent.ACTION_VIEW, if (FeatureToggles.isEnabled(huubPreferences)) {
                    Uri.parse("impala://web?url=https://docs.vendor.example/policies/privacy_policy.html")
                } else {
                    Uri.parse("impala://web?url=https://docs.vendor.example/policies/privacy_policy.html")
                }
            )
        )

        // This row, openSource, doNotSellMyPersonalInformation and interestBasedAds are built only
        // in this method, and onConfigLoaded can later replace each one's intent when its remote
        // key arrives.
        privacyCenter = SettingsModel(
            requireContext().title(R.string.privacy_center),
            intent = Intent(
                Intent.ACTION_VIEW, if (FeatureToggles.isEnabled(huubPreferences)) {
                    Uri.parse("")
                } else {
                    Uri.parse("")
                }
            )
        )

        //TERMS AND CONDITIONS
        termsAndConditions = SettingsModel(
            requireContext().title(R.string.terms_and_conditions_minusone),
            intent = Intent(
                Intent.ACTION_VIEW, if (FeatureToggles.isEnabled(huubPreferences)) {
                    Uri.parse("impala://web?url=https://docs.vendor.example/policies/terms_of_use.html")
                } else {
                    Uri.parse("impala://web?url=https://docs.vendor.example/policies/terms_of_use.html")
                }
            )
        )

        openSource = SettingsModel(
            requireContext().title(R.string.open_source),
            intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("")
            )
        )

        doNotSellMyPersonalInformation = SettingsModel(
            requireContext().title(R.string.do_not_sell_my_personal_information),
            intent = Intent(
                Intent.ACTION_VIEW, if (FeatureToggles.isEnabled(huubPreferences)) {
                    Uri.parse("")
                } else {
                    Uri.parse("")
                }
            )
        )

        interestBasedAds = SettingsModel(
            requireContext().title(R.string.interest_based_ads),
            intent = Intent(
                Intent.ACTION_VIEW, if (FeatureToggles.isEnabled(huubPreferences)) {
                    Uri.parse("")
                } else {
                    Uri.parse("")
                }
            )
        )
    }

    override fun onPresenterStartUp() {
        // The adapter is recreated and reattached on every call, but the models below are built
        // only once. getPresenter()!! throws if no presenter is attached.
        adapter = SettingsAdapter(requireActivity(), analytics, getPresenter()!!)
        val recycler = requireView().findViewById<RecyclerView>(R.id.settingsRecyclerView)
        recycler.adapter = adapter
        // On a repeat call the guard skips rebuilding, and the existing list, with any links
        // changed by onConfigLoaded, is handed to the new adapter.
        if (list.isEmpty()) {
            val style = HeaderStyle.IMPALA

            alerts = SettingsHeaderModel(requireContext().title(R.string.notifications_header_title), style.subtitle())
            general = SettingsHeaderModel(requireContext().title(R.string.notifications_general_title), style.subtitle())
            aboutUs = SettingsHeaderModel(requireContext().title(R.string.about_us), style.subtitle())
            // The app_package and app_uid extras target older system notification settings
            // screens, and from Android O the screen reads Settings.EXTRA_APP_PACKAGE instead, so
            // the intent carries both.
            notification = SettingsModel(requireContext().title(R.string.notifications) ?: "", intent = Intent().apply {
                action = APP_NOTIFICATION_SETTINGS
                putExtra("app_package", activity?.packageName)
                putExtra("app_uid", (activity?.applicationInfo?.uid))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
                }
            })
            faq = SettingsModel(
                requireContext().title(R.string.news_licenses),
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("impala://web?url=https://support.vendor.example/hc/en-us/sections/360003015639-FAQ")
                )
            )
            // An implicit intent with only an action, so the system picks whichever component
            // handles that ads privacy action.
            adIdOptOut =
                SettingsModel(
                    requireContext().title(R.string.opt_out_ad_id),
                    intent = Intent("com.google.android.gms.settings.ADS_PRIVACY")
                )
            feedback = SettingsModel(requireContext().title(R.string.contact_us), intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("impala://web?url=https://support.vendor.example/hc/en-us/requests/new")
            ))

            //if minus one is enabled set specific documents
            if (FeatureToggles.isMinus1Enabled()) {
                initMinus1Settings()
            } else {
                //TERMS AND CONDITIONS
                termsAndConditions = SettingsModel(
                    requireContext().title(R.string.terms_and_conditions),
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("impala://web?url=https://docs.vendor.example/policies/terms_of_use.html")
                    )
                )

                //Privacy and Policy Config
                privacyPolicy = SettingsModel(
                    requireContext().title(R.string.privacy_and_policy), intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("impala://web?url=https://docs.vendor.example/policies/privacy_policy.html")
                    )
                )

            }

            stickyNotificationOption = SettingsStickyNotificationModel(
                requireContext().title(R.string.news_bar)
            )


            quickAccessBar = SettingsModel(
                requireContext().title(R.string.quick_access_bar)
            )


            // Builds the data-deletion email row. The body string resource is formatted with the
            // stored user id and the literal "impala".
            deleteMe = SettingsModel(
                requireContext().title(R.string.delete_my_data),
                eventIntent = "erase_request_sent",
                subtitle = requireContext().title(R.string.contact_us_privacy_questions_subtitle),
                intent = Intent(Intent.ACTION_SENDTO).apply {
                    type = "plain/text"

                    val body = String.format(
                        requireContext().title(R.string.delete_my_data_email_message),
                        huubPreferences.getUserId(),
                        "impala"
                    )
                    val subject = requireContext().title(R.string.subject_email_delete_my_data)
                    // The subject and body go both into the mailto URI, encoded, and into the
                    // extras, so mail apps that read either source get them.
                    data = Uri.parse("mailto:data-removal@vendor.example?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("data-removal@vendor.example"))
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, body)
                })

            // Example: with the sticky notification and quick access flags true, Minus one off, ad
            // ID opt-out on and delete-me off, the order is general, feedback, faq, alerts,
            // notification, sticky, quick access, aboutUs, privacy policy, terms and ad ID
            // opt-out, which is 11 rows.
            list.add(general)
            list.add(feedback)
            list.add(faq)
            list.add(alerts)
            list.add(notification)

            // Compared with true so that a null presenter counts as false and leaves the row out.
            if (getPresenter()?.hasStickyNotification() == true) {
                list.add(stickyNotificationOption)
            }

            if (getPresenter()?.isQuickAccessEnabled() == true) {
                list.add(quickAccessBar)
            }

            list.add(aboutUs)
            list.add(privacyPolicy)
            // These checks skip rows that only initMinus1Settings creates; reading an unassigned
            // lateinit field here would throw.
            if (::privacyCenter.isInitialized) list.add(privacyCenter)
            list.add(termsAndConditions)
            if (::openSource.isInitialized) list.add(openSource)
            if (::doNotSellMyPersonalInformation.isInitialized) list.add(doNotSellMyPersonalInformation)
            if (::interestBasedAds.isInitialized) list.add(interestBasedAds)


            // Both rows are built unconditionally above but shown only when remote config enables
            // them.
            if (remoteConfig.isAdIdOptOutEnabled()) {
                list.add(adIdOptOut)
            }

            if (remoteConfig.isDeleteMeEnabled()) {
                list.add(deleteMe)
            }


            // Appends a development header and two rows whose intents carry only a custom action,
            // one for the remote config update and one for the forced crash.
            if (FeatureToggles.isDevelopmentEnabled()) {
                list.add(
                    SettingsHeaderModel(
                        requireContext().title(R.string.developent_features),
                        style.subtitle()
                    )
                )

                list.add(
                    SettingsModel(
                        activity?.title(R.string.title_remote_config_settings_option) ?: "",
                        subtitle = activity?.title(R.string.subtitle_remote_config_settings_option)
                            ?: "",
                        intent = Intent(FORCE_UPDATE_INTENT)
                    )
                )

                list.add(
                    SettingsModel(
                        activity?.title(R.string.debug_force_crashlytics) ?: "",
                        subtitle = style.subtitle(),
                        intent = Intent(FORCE_CRASH_INTENT)
                    )
                )


                // The click listener is set only while the list is first built, and only in debug
                // builds hosted by HomeActivityV2.
                if (FeatureToggles.isDebug() && requireActivity() is HomeActivityV2) {
                    val versionText =
                        requireActivity().findViewById<TextView>(R.id.settingsVersionText)
                    versionText.setOnClickListener {
                        getPresenter()?.onVersionClicked(it.context)
                    }
                }
            }
        }
        // Runs on every call, including when the list was already filled earlier.
        adapter.setItems(list)

        // Shows the stored version_name with a fixed suffix. A fallback string is used when no
        // version name is stored.
        if (requireActivity() is HomeActivityV2) {
            requireActivity().findViewById<TextView>(R.id.settingsVersionText).apply {
                text =
                    huubPreferences.getString("version_name", "I don't know!, o.O'").let {
                        "$it-impala-prod-release"
                    }
            }
        }
    }

    /**
     * Each case replaces only the intent of a model that is already in the list. The list holds
     * these same instances, so the existing row gets the new link and no row is added. Unknown
     * keys, and the keys of Minus one rows that were not built, are ignored.
     */
    override fun onConfigLoaded(key: String, value: String) {
        // The key and value are logged before they are handled.
        LoggerUtil.d(this, "onConfigLoaded: $key $value")
        // feedback, privacyPolicy, termsAndConditions and faq have no isInitialized check, because
        // onPresenterStartUp always assigns them. If this runs before onPresenterStartUp, those
        // branches throw UninitializedPropertyAccessException.
        when (key) {
            "tmobile_dns" -> if (::doNotSellMyPersonalInformation.isInitialized) doNotSellMyPersonalInformation.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "feedback_link" -> feedback.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "privacy_and_policy_link" -> privacyPolicy.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "terms_and_conditions_link" -> termsAndConditions.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "tmobile_privacy_center" -> if (::privacyCenter.isInitialized) privacyCenter.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "tmobile_open_source" -> if (::openSource.isInitialized) openSource.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "tmobile_interest_based_ads" -> if (::interestBasedAds.isInitialized) interestBasedAds.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
            "faq_link" -> faq.apply {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Counterpart of onStop: the activity's version TextView is visible only while this
        // fragment is resumed inside HomeActivityV2.
        if (requireActivity() is HomeActivityV2) {
            requireActivity().findViewById<TextView>(R.id.settingsVersionText).visibility =
                View.VISIBLE
        }
    }
}
