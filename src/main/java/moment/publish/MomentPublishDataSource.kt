package moment.publish

import android.net.Uri
import app.moment.MomentResult
import com.ixradex.feature.moment.common.bean.Moment

/** Posts a moment to the server: text alone, text with pictures, or text with a video (compressed first when large). */
interface MomentPublishDataSource {
    suspend fun compressVideo(path: String): MomentResult<String?>

    suspend fun publishMomentVideo(path: String, content: String?, visibility: Int): MomentResult<Moment?>

    suspend fun publishMomentContent(content: String, visibility: Int): MomentResult<Moment?>

    suspend fun publishMomentImg(imageList: List<Uri?>, content: String?, visibility: Int): MomentResult<Moment>
}
