/*
 * Declares uploading an image file or text content tagged with a type, and fetching the stored
 * image data.
 */
package quadatix.sell

import app.quadatix.GoldBeanImageData
import app.quadatix.UploadState
import java.io.File

interface GoldBeanImageRepo {

    suspend fun uploadImage(file: File, type: String): UploadState

    suspend fun uploadContent(content: String, type: String): UploadState

    suspend fun getImageUrl(): GoldBeanImageData?
}
