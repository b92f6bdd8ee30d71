package moment.publish.repository

import android.net.Uri
import app.moment.MomentResult
import com.ixradex.feature.moment.common.bean.Moment
import moment.publish.MomentPublishDataSource
import moment.publish.MomentPublishDataSourceImpl
import moment.publish.viewmodel.MomentPublishViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Publishes what the publish page holds: a video (compressed first) wins over pictures, pictures
 * over text alone.
 */
class MomentPublishRepository(private val dataSource: MomentPublishDataSource) {

    suspend fun publish(images: List<Uri>, videoPath: String?, content: String?, visibility: Int): MomentResult<Moment?> {
        if (!videoPath.isNullOrBlank()) {
            val compressed = dataSource.compressVideo(videoPath)
            val path = compressed.data
            if (!compressed.isSuccess || path == null) return MomentResult(false, null, compressed.error)
            return dataSource.publishMomentVideo(path, content, visibility)
        }
        if (images.isNotEmpty()) return dataSource.publishMomentImg(images, content, visibility)
        return dataSource.publishMomentContent(content.orEmpty(), visibility)
    }

    companion object {
        /** The publish page's view model and its repository over the moment API. */
        val module = module {
            factory { MomentPublishRepository(MomentPublishDataSourceImpl(ApiClient.service(app.moment.api.MomentApi::class.java))) }
            viewModel { MomentPublishViewModel(get()) }
        }
    }
}
