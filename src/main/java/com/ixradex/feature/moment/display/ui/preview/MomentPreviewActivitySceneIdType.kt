/*
 * MomentPreviewActivityInjection reads this instance's type as the scene_id lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewActivitySceneIdType : a_2<String>()
