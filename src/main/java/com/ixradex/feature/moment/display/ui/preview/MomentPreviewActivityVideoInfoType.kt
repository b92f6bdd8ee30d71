/*
 * MomentPreviewActivityInjection reads this instance's type as the video_info lookup's Type.
 */
package com.ixradex.feature.moment.display.ui.preview

import Uj.a_2

import com.ixradex.feature.moment.display.bean.VideoInfo

internal class MomentPreviewActivityVideoInfoType : a_2<VideoInfo>()
