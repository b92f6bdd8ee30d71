/*
 * Implements the edit repository by calling MemberEditApi inside suspend functions and reducing
 * each reply to a Boolean or a MemberBean. Every update builds its call, runs it with execute(),
 * and falls back to false when the response is null. The page load falls back to an empty
 * MemberBean.
 */
package app.memberedit.repo

import memberedit.Logger

import com.obrovan.data.member_info.bean.MemberBean

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MemberEditRepoImpl(private val dataSource: MemberEditApi) : MemberEditRepo {

    @Suppress("DEPRECATION_ERROR") // OkHttp 3 forms, kept by OkHttp 4
    override suspend fun updateAvatar(file: File): Boolean {
        val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The file goes under the form field avatar, with the file's own name as its filename.
        val filePart = MultipartBody.Part.createFormData("avatar", file.name, requestFile)
        val response = dataSource.uploadAvatar(filePart).execute()
        // A null response and an unsuccessful one both come back as false, so callers cannot tell
        // them apart.
        return response?.isSuccess() ?: false
    }

    override suspend fun updateMemberCharacter(characters: List<String>): Boolean {
        val response = dataSource.updateCharacters(characters).execute()
        return response?.isSuccess() ?: false
    }

    override suspend fun updateMemberLanguage(languages: List<String>): Boolean {
        val response = dataSource.updateLanguages(languages).execute()
        return response?.isSuccess() ?: false
    }

    override suspend fun updateMemberHobby(hobbies: List<String>): Boolean {
        val response = dataSource.updateHobbies(hobbies).execute()
        return response?.isSuccess() ?: false
    }

    override suspend fun updateMemberInfo(info: Map<String, Any>): Boolean {
        val response = dataSource.updateMemberInfo(info).execute()
        return response?.isSuccess() ?: false
    }

    override suspend fun getMemberEditInfo(): MemberBean {
        val response = dataSource.getEditPage().execute()
        Logger.get().i("MemberEditViewModel", "getMemberEditInfo resp = $response")
        // With no response or no data, an empty MemberBean is returned rather than null.
        return response?.getData() ?: MemberBean()
    }
}
