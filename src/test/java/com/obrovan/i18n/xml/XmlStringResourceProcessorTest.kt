/*
 * Checks the inflater factory that I18nManager.configure installs on the application. Its
 * AliasResolver answers only app_title. A TextView whose text attribute is @string/app_name comes
 * out with the resolved text. A LinearLayout given the same attributes is left to normal
 * inflation, with the factory returning null. The provider is cleared after the test, so later
 * tests see no resolver.
 */
package com.obrovan.i18n.xml

import android.view.LayoutInflater
import android.widget.TextView
import app.i18n.AliasResolver
import app.i18n.I18nManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XmlStringResourceProcessorTest {

    @After
    fun clearProvider() {
        I18nManager.providerHolder.provider = null
    }

    @Test
    fun applicationInflaterTranslatesXmlTextByAliasAndLeavesOtherViews() {
        val app = RuntimeEnvironment.getApplication()
        I18nManager.configure(app) {
            provider = object : AliasResolver {
                // Every alias other than app_title yields null. Because the attribute names
                // @string/app_name, the factory has to get from that resource to the app_title
                // alias for the assert to pass.
                override fun resolve(alias: String) = if (alias == "app_title") "Übersetzt" else null
            }
        }
        val factory = LayoutInflater.from(app).factory2
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "@string/app_name").build()

        val view = factory.onCreateView(null, "TextView", app, attrs) as TextView
        assertEquals("Übersetzt", view.text.toString())
        // A null view from a Factory2 tells LayoutInflater to create the view itself.
        assertNull(factory.onCreateView(null, "LinearLayout", app, attrs))
    }
}
