/*
 * Declares suspending calls that load member edit data and save the avatar, hobbies, languages,
 * characters or other fields; each save reports success as a Boolean.
 */
package app.memberedit.repo

import com.obrovan.data.member_info.bean.MemberBean

import java.io.File

/**
 * Description:笔迹信息编辑页内使用
 */
interface MemberEditRepo {
    suspend fun getMemberEditInfo(): MemberBean
    suspend fun updateMemberInfo(info: Map<String, Any>): Boolean
    suspend fun updateMemberHobby(hobbies: List<String>): Boolean
    suspend fun updateMemberLanguage(languages: List<String>): Boolean
    suspend fun updateMemberCharacter(characters: List<String>): Boolean
    suspend fun updateAvatar(file: File): Boolean
}
