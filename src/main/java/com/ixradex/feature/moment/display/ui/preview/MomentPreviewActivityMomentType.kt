/*
 * MomentPreviewActivityInjection reads this instance's type as the moment lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

import com.ixradex.feature.moment.common.bean.Moment

internal class MomentPreviewActivityMomentType : a_2<Moment>()
