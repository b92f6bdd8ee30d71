/*
 * MomentPreviewFragmentInjection reads this instance's type as the can_scroll_to_member_detail
 * lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

internal class MomentPreviewFragmentCanScrollToMemberDetailType : a_2<Boolean>()
