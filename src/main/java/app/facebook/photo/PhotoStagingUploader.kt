package app.facebook.photo

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object PhotoStagingUploader{
    private const val IMAGE_MIME = "image/png"

    @JvmStatic
    @Throws(FileNotFoundException::class)
    public fun stageImage(token: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        val filePath: String? = imageUri.path
        if (Utility.isFileUri(imageUri) && filePath != null) {
            return stageFile(token, File(filePath), callback)
        } else if (!Utility.isContentUri(imageUri)) {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }

        // Only the Uri is wrapped here, and the content is read from it when the request is sent.
        val resource = GraphRequest.ParcelableResourceWithMimeType(imageUri, IMAGE_MIME)
        val parameters = Bundle(1)
        parameters.putParcelable("file", resource)
        return GraphRequest(token, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun stageFile(token: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // A missing or unreadable file throws FileNotFoundException here, before any request is
        // built.
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val resource = GraphRequest.ParcelableResourceWithMimeType(fd, IMAGE_MIME)
        val parameters = Bundle(1)
        parameters.putParcelable("file", resource)
        return GraphRequest(token, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }

}
