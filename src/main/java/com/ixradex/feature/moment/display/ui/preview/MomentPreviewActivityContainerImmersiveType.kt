/*
 * MomentPreviewActivityInjection reads this instance's type as the container_immersive lookup's
 * Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewActivityContainerImmersiveType : a_2<Boolean>()
