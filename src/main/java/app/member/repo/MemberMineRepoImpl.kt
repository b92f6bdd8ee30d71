/*
 * Wraps MemberMineApi calls, awaits each one and turns a null response into false or null.
 */
package app.member.repo

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.ixradex.member_mine.repo.bean.MemberMineBean
import com.ixradex.member_mine.repo.bean.RelationBean
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MemberMineRepoImpl(private val dataSource: MemberMineApi) : MemberMineRepo {
    override suspend fun updateAvatar(file : File): Boolean {
        // The whole file is sent as the body of a single form part.
        val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The form field name "avatar" is the one the upload endpoint receives.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("avatar", file.name, requestBody)
        // A null response counts as failure, so the result is false.
        return dataSource.uploadAvatar(part).await()?.isSuccess() ?: false
    }

    override suspend fun getRelation(): RelationBean? {
        // A null response or null data both give null.
        return dataSource.getRelation().await()?.data
    }

    override suspend fun getMemberMine(): MemberMineBean? {
       return dataSource.getMemberMine().await()?.data
    }


}
