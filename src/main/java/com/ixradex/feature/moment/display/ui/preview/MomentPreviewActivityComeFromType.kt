/*
 * MomentPreviewActivityInjection reads this instance's type as the come_from lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewActivityComeFromType : a_2<String>()
