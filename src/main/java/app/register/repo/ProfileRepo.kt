/*
 * Contract for loading registration settings and submitting a new member profile with an avatar
 * and form fields.
 */
package app.register.repo

import register.model.CreateMemberResult
import register.model.RegisterSettingsData

interface ProfileRepo {
    suspend fun fetchProfile(settingsKey: String, locale: String): RegisterSettingsData?
    suspend fun uploadProfile(
        avatarPath: String?,
        listFields: Map<String, List<String>>,
        textFields: Map<String, String>
    ): CreateMemberResult
}
