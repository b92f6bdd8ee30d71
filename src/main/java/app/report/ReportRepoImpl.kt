/*
 * Builds multipart report submissions and loads report categories through ReportApi. report()
 * converts category ids, text parameters and image files into Retrofit parts, posts them in one
 * call and returns only whether the call succeeded.
 */
package app.report

import app.model.report.ReportCategory
import app.model.report.ReportCategoryBean
import java.io.File
import koin.ReportLoggerHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReportRepoImpl(private val api: ReportApi): ReportRepo {
    private val tag = ReportRepoImpl::class.java.simpleName

    override suspend fun report(
        categoryIdList: List<Int>,
        params: Map<String, String>,
        imgFileList: List<File>?
    ): Boolean {
        val categoryList = arrayListOf<MultipartBody.Part>()
        // Each id becomes its own categories[] field, so ids 3 and 7 send two parts with values
        // "3" and "7".
        categoryIdList.forEach { id ->
            categoryList.add(
                MultipartBody.Part.createFormData(
                    "categories[]",
                    id.toString()
                )
            )
        }

        val reportParams = mutableMapOf<String, RequestBody>()
        // Every text parameter becomes a plain-text body keyed by its map key.
        params.forEach { bean ->
            reportParams[bean.key] =
                RequestBody.create("text/plain".toMediaTypeOrNull(), bean.value)
        }
        val imageList = arrayListOf<MultipartBody.Part>()
        imgFileList?.forEach { bitmap ->
            val imgBody =
                RequestBody.create("multipart/form-bean".toMediaTypeOrNull(), bitmap)
            // Uploaded names use the current time plus the file's last extension: photo.png or
            // a.b.png become <millis>.png, while a name without a dot gets .jpeg.
            val imgName = bitmap.name.split(".")
            imageList.add(
                MultipartBody.Part.createFormData(
                    "images[]",
                    if (imgName.size > 1) "${System.currentTimeMillis()}.${imgName.last()}" else "${System.currentTimeMillis()}.jpeg",
                    imgBody
                )
            )
        }

        api.postReport(categoryList,reportParams,imageList).execute().let {
            return it != null && it.isSuccess
        }
    }

    /**
     * Unlike ReportDetailRepoImpl.reportCategory, a failed call here returns a default
     * ReportCategory instead of null.
     */
    override suspend fun getReportCategory(): ReportCategory {
        ReportLoggerHolder.logger.logDebug(tag,"getReportCategory :: ")
        api.getReportCategories().execute().let {
            return if(it != null && it.isSuccess){
                ReportCategory(it.data?.list?.map { list->
                    ReportCategoryBean(list.id,list.name,false)
                },it.data?.live?.map { list->
                    ReportCategoryBean(list.id,list.name,false)
                })
            } else{
                ReportCategory()
            }
        }
    }
}
