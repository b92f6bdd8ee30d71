/*
 * Appends a ZIndexElement holding the given zIndex to this Modifier chain.
 */
package compose.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexElement

fun Modifier.zIndex(zIndex: Float): Modifier = then(ZIndexElement(zIndex))
