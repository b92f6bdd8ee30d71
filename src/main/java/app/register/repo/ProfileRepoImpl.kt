/*
 * Builds a multipart member-creation request from an optional avatar file, repeated list fields
 * and plain text fields, then hands it to the register datasource. Fetching settings passes
 * straight through to the datasource.
 */
package app.register.repo

import app.text.StringUtils
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import register.datasource.RegisterDatasource
import register.model.CreateMemberResult
import register.model.RegisterSettingsData
import java.io.File

class ProfileRepoImpl(private val dataSource: RegisterDatasource) : ProfileRepo {
    override suspend fun fetchProfile(settingsKey: String, locale: String): RegisterSettingsData? {
        return dataSource.getNewSettings(settingsKey, locale)
    }

    override suspend fun uploadProfile(
        avatarPath: String?,
        listFields: Map<String, List<String>>,
        textFields: Map<String, String>
    ): CreateMemberResult {
        // A null path becomes an empty File only so the existence check can run. A path that fails
        // the StringUtils blank check, or that names no file, sends no avatar part.
        val filePart = File(avatarPath ?: "").let {
            if (StringUtils.isBlankOrNull(avatarPath) || !it.exists()) null
            else {
                MultipartBody.Part.createFormData(
                    "avatar",
                    it.name.run {
                        // The upload name is the current time in milliseconds plus the last
                        // dot-separated extension, so photo.png becomes <millis>.png. A name with
                        // no dot gets .jpeg.
                        split(".").let {
                            if (it.size > 1)
                                System.currentTimeMillis().toString() + ".${it.last()}"
                            else
                                System.currentTimeMillis().toString() + ".jpeg"
                        }
                    },
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it)
                )
            }
        }
        val multiListFields =
            listFields.mapNotNull {
                // Each list value becomes its own part under the shared key, so tags=[a,b] sends
                // two parts named tags.
                it.value.map { value ->
                    MultipartBody.Part.createFormData(
                        it.key,
                        value
                    )
                }
            }.flatten()
        val multiFields = textFields.mapValues {
            RequestBody.create("text/plain".toMediaTypeOrNull(), it.value)
        }

        return dataSource.createMember(filePart, multiListFields, multiFields)
    }

}
