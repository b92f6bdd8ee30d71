/*
 * Adds a Compose shadow, optionally clipping to the shape, through a graphics layer set with
 * elevation, shape, clip and the ambient and spot shadow colours. The layer and its inspector info
 * are added only when elevation is positive or clipping is requested. Otherwise the receiver is
 * returned unchanged. Clip defaults to true exactly when elevation is positive.
 */
package ui.shadow

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.shadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
): Modifier = if (elevation > 0.dp || clip) inspectable(
    inspectorInfo = debugInspectorInfo {
        name = "shadow"
        properties["elevation"] = elevation
        properties["shape"] = shape
        properties["clip"] = clip
        properties["ambientColor"] = ambientColor
        properties["spotColor"] = spotColor
    },
    factory = {
        graphicsLayer {
            // toPx converts the Dp using the density of the layer scope.
            shadowElevation = elevation.toPx()
            this.shape = shape
            this.clip = clip
            ambientShadowColor = ambientColor
            spotShadowColor = spotColor
        }
    }
) else {
    this
}
