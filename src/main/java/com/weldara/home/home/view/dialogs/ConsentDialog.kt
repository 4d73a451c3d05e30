/*
 * Shows a consent message with two tappable links, privacy policy and terms of use, and a close
 * button, and starts out hidden. Callers first hand it both URLs with setupPolicyAndTermsLink and
 * then call show(). show() stays hidden unless both URLs are non-empty. Otherwise it rebuilds the
 * styled message, rebinds the close button and writes false to the consentAccepted preference.
 * Tapping close writes true to both consentAccepted and consentStatus and hides the view. A link
 * opens its URL in a Custom Tab; if launching fails, the view hides and consentAccepted is written
 * false.
 */
package com.weldara.home.home.view.dialogs

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.weldara.home.R

import me.smorenburg.hal.core.utils.LoggerUtil

import unnamed.HuubPreferences
import unnamed.PreferenceKey
import unnamed.ViewVisibility

/**
 * Every constructor inflates the layout and hides the view, so nothing is visible until show()
 * succeeds.
 */
class ConsentDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var messageView: TextView
    private lateinit var closeButton: ImageView

    /**
     * Both links stay null until setupPolicyAndTermsLink runs; show() treats null and empty alike
     * and keeps the view hidden.
     */
    private var termsLink: String? = null
    private var privacyLink: String? = null

    init {
        val view = inflate(context, R.layout.consent_dialog_layout, this)

        messageView = view.findViewById(R.id.message)
        closeButton = view.findViewById(R.id.closeButton)

        ViewVisibility.hide(this)
    }

    /**
     * Only stores the URLs; the displayed text is rebuilt on the next show(), so calling this
     * after show() leaves the visible links unchanged.
     */
    fun setupPolicyAndTermsLink(privacyLink: String, termsLink: String) {
        this.privacyLink = privacyLink
        this.termsLink = termsLink
    }

    fun setStatusOfConsentDialog(status: Boolean) {
        HuubPreferences.getInstance().put(PreferenceKey.consentStatus(HuubPreferences.Keys), status)
    }

    /**
     * An empty string counts as missing, so setupPolicyAndTermsLink("", url) keeps the view
     * hidden. Each successful call rebinds the text and listener and resets consentAccepted to
     * false, so it reads true only after close is tapped for this showing.
     */
    fun show() {
        if (privacyLink.isNullOrEmpty() || termsLink.isNullOrEmpty()) {
            ViewVisibility.hide(this)
            return
        }

        // The !! assertions hold because the check above returns whenever either link is null or
        // empty.
        bindContent(privacyLink!!, termsLink!!)
        ViewVisibility.show(this)
        HuubPreferences.getInstance().put(PreferenceKey.consentAccepted(HuubPreferences.Keys), false)

        if (privacyLink.isNullOrEmpty()) {
            LoggerUtil.w(this, "Consent dialog has null policy value")
        }

        if (termsLink.isNullOrEmpty()) {
            LoggerUtil.w(this, "Consent dialog has null terms value")
        }
    }

    /**
     * Writes the message, then binds the close listener, which sets both consent flags to true
     * before hiding.
     */
    private fun bindContent(policyLink: String, termsLink: String) {
        messageView.text = buildMessage(policyLink, termsLink)
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpans, so the
        // links would not respond.
        messageView.movementMethod = LinkMovementMethod.getInstance()

        closeButton.setOnClickListener {
            HuubPreferences.getInstance().put(PreferenceKey.consentAccepted(HuubPreferences.Keys), true)
            setStatusOfConsentDialog(true)
            ViewVisibility.hide(this)
        }
    }

    /**
     * Appends, in order, the base message, the privacy link, the localized joining word padded
     * with one space on each side, the terms link and a trailing space.
     */
    private fun buildMessage(policyLink: String, termsLink: String): Spannable {
        return SpannableStringBuilder(context.getString(R.string.consent_dialog_message))
            .append(
                createLinkSpan(
                    text = context.getString(R.string.consent_dialog_privacy_policy),
                    url = policyLink
                )
            )
            .append(" ${resources.getString(R.string.consent_dialog_and)} ")
            .append(
                createLinkSpan(
                    text = context.getString(R.string.consent_dialog_terms_of_use),
                    url = termsLink
                )
            )
            .append(" ")
            .apply {
                // The range 0..length is read inside apply after the last append, so the span
                // covers the whole text, links included.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_mode_dark)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                setSpan(
                    Typeface.create(
                        ResourcesCompat.getFont(context, R.font.heebo),
                        Typeface.NORMAL
                    ),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    /**
     * Makes the whole label clickable and bold; the click target is the url captured here, not the
     * current fields.
     */
    private fun createLinkSpan(
        text: String,
        url: String
    ): Spannable {
        return Spannable.Factory().newSpannable(text).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        try {
                            openLink(url)
                        } catch (e: Exception) {
                            LoggerUtil.e(
                                this,
                                e,
                                "Show consent dialog has error  ➡ ${e.message}"
                            )
                            // A failed launch hides the dialog and leaves consent unaccepted, so
                            // the user cannot read the policy and then dismiss as if accepted.
                            ViewVisibility.hide(this@ConsentDialog)
                            HuubPreferences.getInstance().put(
                                PreferenceKey.consentAccepted(HuubPreferences.Keys),
                                false
                            )
                        }
                    }
                },
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSpan(
                Typeface.create(
                    ResourcesCompat.getFont(context, R.font.heebo),
                    Typeface.NORMAL
                ),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * launchUrl throws if nothing can handle the intent; the exception propagates to the link's
     * onClick, which catches it.
     */
    private fun openLink(url: String) {
        CustomTabsIntent.Builder().apply {
            setToolbarColor(
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            enableUrlBarHiding()
            setShowTitle(true)
        }.build().launchUrl(
            context,
            Uri.parse(url)
        )
    }
}
