/*
 * Mutable holder that groups a download request, a zip file and another file for one gift effect,
 * all null by default.
 */
package com.obrovan.core.effect.file.bean

import java.io.File
import download.DownloadRequest
import entity.MediaEntityBase

class GiftEffect(

        var downloadData: DownloadRequest? = null,
        var zip: File? = null,
        var file: File? = null) : MediaEntityBase()
