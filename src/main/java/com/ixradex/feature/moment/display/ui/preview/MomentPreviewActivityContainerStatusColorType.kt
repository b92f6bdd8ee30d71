/*
 * MomentPreviewActivityInjection reads this instance's type as the container_status_color lookup's
 * Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewActivityContainerStatusColorType : a_2<Int>()
