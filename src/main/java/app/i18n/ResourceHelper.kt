/*
 * Looks up Android string resources through an alias layer before using the plain resource text. A
 * resource's entry name is looked up in alias.properties, and the alias found goes to
 * I18nManager.resolveAlias. A non-empty result replaces the resource string. Formatted lookups
 * fill {..._n} placeholders with the n-th argument, while plain lookups return the text as is. An
 * exception inside a lookup falls back to Resources.getString. Every overload and extension ends
 * in formatResource or getStringFromResources.
 */
package app.i18n

import android.content.Context
import android.content.res.Resources
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Properties
import java.util.regex.Pattern

internal object ResourceHelper {
    /**
     * Loaded from the classpath on first use. If the initializer throws, lazy keeps no value and
     * tries again on the next access, and the callers' try blocks fall back to plain text.
     */
    private val aliases: Properties by lazy {

        val inp = ResourceHelper::class.java.getResourceAsStream("/alias.properties")
        val isr = inp?.let {
            InputStreamReader(it, Charset.forName("UTF-8"))
        }

        val br = isr?.let {
            BufferedReader(it, 8 * 1024)
        }

        val properties = Properties()
        properties.load(br)
        br?.close()
        inp?.close()

        properties
    }

    @JvmStatic
    fun getFormattedStringForContext(context: Context, resId: Int, vararg formatArgs: Any): String {
        val resources = context.resources

        return formatResource(resources, resId, *formatArgs)
    }

    /**
     * Replaces `{..._n}` placeholders of the aliased template with the n-th format argument;
     * falls back to the string resource if there is no alias or no content.
     */
    @JvmStatic
    fun formatResource(resources: Resources, id: Int, vararg formatArgs: Any): String {
        try {
            // The entry name, such as app_title for R.string.app_title, is the key into the alias
            // table.
            val entryName = resources.getResourceEntryName(id)
            val abbrevAlias = getAlias(entryName)
            return if (abbrevAlias.isNullOrEmpty()) {
                resources.getString(id, *formatArgs)
            } else {
                // A missing alias and a null or empty resolver result both lead to the ordinary
                // formatted string.
                val find = I18nManager.resolveAlias(abbrevAlias)
                if (find.isNullOrEmpty()) {
                    resources.getString(id, *formatArgs)
                } else {
                    val content = find.let {
                        // Matches one brace pair with no braces inside, so in {a{b}} only {b} is
                        // found.
                        val p = Pattern.compile("\\{([^{}]*)\\}")
                        // The matcher walks the original template, so text inserted by a
                        // replacement is never matched again.
                        val m = p.matcher(it)
                        I18nLog.logger.logVerbose(TAG, "getFormatStringResources :: template = $it, formatArgs = ${formatArgs.joinToString()}")

                        var tempItem = it
                        while (m.find()) {
                            val group: String = m.group()
                            // For example, {count_2} gives 2, {name} gives 1, and {a_b} gives 1
                            // because b is not a number.
                            val variableIndex = getVariableIndex(group)
                            // An index above the argument count leaves the placeholder in the
                            // output and only logs an error. With no arguments, even {name} stays.
                            if (variableIndex <= formatArgs.size) {
                                val arg = formatArgs[variableIndex - 1]
                                val argString = arg.toString()
                                I18nLog.logger.logVerbose(TAG, "getFormatStringResources :: #loop group = $group, arg = $argString")
                                // Replaces every copy of this exact placeholder at once. For
                                // example, the template "{a_1} owes {b_2}" with args ("X", 5)
                                // becomes "X owes 5".
                                tempItem = tempItem.replace(group, argString)
                            } else {
                                I18nLog.logger.logError(TAG, "getFormatStringResources :: #loop content = $it ,variableIndex = $variableIndex ,formatArgsSize = ${formatArgs.size}")
                            }
                        }

                        tempItem
                    }

                    I18nLog.logger.logDebug(TAG, "getFormatStringResources result = $content")
                    content
                }
            }
        } catch (e: Exception) {
            // Any exception on the alias path falls back to Android's own formatting of the
            // resource. If that throws as well, the exception leaves this method.
            e.printStackTrace()
            val content = resources.getString(id, *formatArgs)
            I18nLog.logger.logException(TAG, e, "getFormatStringResources text = $content")
            return content
        }
    }

    /**
     * Reads fragment.resources outside any try, so a fragment with no context fails in the caller
     * instead of falling back.
     */
    @JvmStatic
    fun getFormattedStringForFragment(fragment: Fragment, resId: Int, vararg formatArgs: Any): String {
        val resources = fragment.resources

        return formatResource(resources, resId, *formatArgs)
    }

    @JvmStatic
    fun getStringForContext(context: Context, resId: Int): String {
        val resources = context.resources

        return getStringFromResources(resources, resId)
    }

    /** The forms that the edit-info dialogs call: the same lookups as the ForContext ones. */
    @JvmStatic
    fun getString(context: Context, resId: Int): String = getStringForContext(context, resId)

    /** The forms that fragments call, with the fragment or its resources. */
    @JvmStatic
    fun getString(fragment: Fragment, resId: Int): String = getStringForFragment(fragment, resId)

    @JvmStatic
    fun getString(resources: Resources, resId: Int): String = getStringFromResources(resources, resId)

    @JvmStatic
    fun getFormattedString(context: Context, resId: Int, vararg formatArgs: Any): String =
        getFormattedStringForContext(context, resId, *formatArgs)

    @JvmStatic
    fun formatString(context: Context, resId: Int, vararg formatArgs: Any): String =
        getFormattedStringForContext(context, resId, *formatArgs)

    /**
     * Unlike formatResource, this returns resolved alias text as is, with no placeholder
     * substitution.
     */
    @JvmStatic
    fun getStringFromResources(resources: Resources, id: Int): String {
        var content: String? = null
        try {
            // Fetched first so it can be logged and returned when no alias text is found. An
            // unknown id throws here and again in the catch, so the error reaches the caller.
            val defaultContent = resources.getString(id)
            val resourceName = resources.getResourceEntryName(id)
            val abbrevAlias = getAlias(resourceName)
            if (abbrevAlias.isNullOrEmpty()) {
                I18nLog.logger.logError(TAG, "getStringResources :: no alias, resId = $resourceName")
            } else {
                val find = I18nManager.resolveAlias(abbrevAlias)
                // Null and empty results are treated alike, and both keep the default.
                if (find?.isEmpty() ?: true) {
                    I18nLog.logger.logError(TAG, "getStringResources :: no content, resId = $resourceName, use default $defaultContent")
                } else {
                    content = find
                    I18nLog.logger.logVerbose(TAG, "getStringResources :: resId = $resourceName, content = $content")
                }
            }
            return content ?: defaultContent
        } catch (e: Exception) {
            e.printStackTrace()
            val defaultContent = resources.getString(id)
            content = defaultContent
            I18nLog.logger.logException(TAG, e, "getStringResources text = $content")
            return content
        }
    }

    @JvmStatic
    fun getStringForFragment(fragment: Fragment, resId: Int): String {
        val resources = fragment.resources

        return getStringFromResources(resources, resId)
    }

    /**
     * Reads the part after the last underscore, without closing braces, as a 1-based index. No
     * underscore or a non-numeric tail yields 1.
     */
    @JvmStatic
    private fun getVariableIndex(group: String): Int {
        val results = group.split("_")
        if (results.size <= 1) {
            return 1
        }

        val lastItemString = results.last()
        var content: Int
        try {
            lastItemString.replace("}", "").toInt().apply {
                content = this
            }
        } catch (e: Exception) {
            content = 1
        }
        return content
    }

    @JvmStatic
    fun setHintFromResource(textView: TextView, resId: Int) {
        textView.hint = getStringFromResources(textView.resources, resId)
    }

    /**
     * Compiled as a static method, this extension takes (TextView, int) just like
     * setTextFromResource below, hence the different JVM name.
     */
    @JvmStatic
    @JvmName("setTextFromResourceOf")
    fun TextView.setTextFromResource(resId: Int) = setTextFromResource(this, resId)

    fun setTextFromResource(textView: TextView, resId: Int) {
        textView.text = getStringFromResources(textView.resources, resId)
    }

    private val TAG = ResourceHelper::class.java.simpleName

    private fun getAlias(resourceName: String): String? {
        return aliases.getProperty(resourceName)
    }
}

/** Top-level forms of [ResourceHelper]'s lookups, which honour the string aliases. */
@JvmName("stringForFragment")
fun getStringForFragment(fragment: Fragment, resId: Int): String = ResourceHelper.getStringForFragment(fragment, resId)

fun Fragment.getStringForFragment(resId: Int): String = ResourceHelper.getStringForFragment(this, resId)

fun Context.getFormattedStringForContext(resId: Int, vararg formatArgs: Any): String =
    ResourceHelper.getFormattedStringForContext(this, resId, *formatArgs)

fun Context.getStringForContext(resId: Int): String = ResourceHelper.getStringForContext(this, resId)
fun android.content.res.Resources.getStringFromResources(id: Int): String = ResourceHelper.getStringFromResources(this, id)
