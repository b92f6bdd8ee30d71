/*
 * MomentPreviewActivityInjection reads this instance's type as the come_from_page lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewActivityComeFromPageType : a_2<String>()
