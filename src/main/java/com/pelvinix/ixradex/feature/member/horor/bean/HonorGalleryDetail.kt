/*
 * Wraps a list of HonorGallery entries; the list may be null.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class HonorGalleryDetail(
    @AlternateName("collect_info_list")
    var collectInfoList: List<HonorGallery>? = null
)
