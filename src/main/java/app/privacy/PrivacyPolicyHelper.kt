/*
 * Fills a link-capable text view with a localized policy sentence whose three placeholders become
 * links to the terms, privacy and third-party pages. Link titles come from string resources, and
 * URLs come from DeviceIdProvider, falling back to empty strings. A tap on a link opens its URL in
 * the webview route.
 */
package app.privacy

import android.content.Context
import app.i18n.ResourceHelper
import app.logging2.LoggerFacade
import app.res.extra.ExtraStringIds
import com.obrovan.core.uikit.view.UiKitHrefTextView
import router.Router
import app.config.DeviceIdProvider

class PrivacyPolicyHelper {

    fun setupPrivacyPolicy(context: Context, tvPrivacyPolicy: UiKitHrefTextView) {
        val serviceTerms = ResourceHelper.getStringForContext(context, ExtraStringIds.resId4)
        val privacy = ResourceHelper.getStringForContext(context, ExtraStringIds.resId3)
        val thirdParty = ResourceHelper.getStringForContext(context, ExtraStringIds.resId1)
        val originalTemplate = ResourceHelper.getStringForContext(context, ExtraStringIds.resId2)

        // Replace named placeholders such as {name} with plain {} placeholders
        val template = originalTemplate.replace("\\{[a-zA-Z0-9_-]+\\}".toRegex(), "{}")
        LoggerFacade.logVerbose("PrivacyPolicyUtil", "template = $template")

        // Placeholders are filled in order: terms, then privacy, then third party. For example,
        // "Read {terms} and {policy} and {other}" becomes "Read {} and {} and {}" with the three
        // links. If setTemplate throws, the view stays as it was, but the listener and highlight
        // below are still applied.
        try {
            tvPrivacyPolicy.setTemplate(
                template,
                UiKitHrefTextView.Href(serviceTerms, DeviceIdProvider.provider().termsUrl ?: ""),
                UiKitHrefTextView.Href(privacy, DeviceIdProvider.provider().privacyUrl ?: ""),
                UiKitHrefTextView.Href(thirdParty, DeviceIdProvider.provider().thirdPartyUrl ?: "")
            )
        } catch (e: Exception) {
            // ignore
        }

        tvPrivacyPolicy.setOnHrefClickListener { href ->
            onHrefClick(
                serviceTerms = serviceTerms,
                privacy = privacy,
                tvPrivacyPolicy = tvPrivacyPolicy,
                href = href
            )
        }

        // Fully transparent, so a tapped link shows no highlight.
        tvPrivacyPolicy.highlightColor = 0x00000000
    }

    private fun onHrefClick(
        serviceTerms: String,
        privacy: String,
        tvPrivacyPolicy: UiKitHrefTextView,
        href: UiKitHrefTextView.Href
    ) {
        // Links are matched by title text. If two titles are equal, the terms branch wins. A
        // third-party tap leaves contentDescription unchanged. The route opens in every case, even
        // with an empty link.
        if (href.name == serviceTerms) {
            tvPrivacyPolicy.contentDescription = "用户协议"
        } else if (href.name == privacy) {
            tvPrivacyPolicy.contentDescription = null
        }
        Router.open("/webview", Pair("page_url", href.link))
    }
}
