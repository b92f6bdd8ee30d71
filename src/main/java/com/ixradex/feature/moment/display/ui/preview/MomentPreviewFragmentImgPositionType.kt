/*
 * MomentPreviewFragmentInjection reads this instance's type as the img_position lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewFragmentImgPositionType : a_2<Int>()
