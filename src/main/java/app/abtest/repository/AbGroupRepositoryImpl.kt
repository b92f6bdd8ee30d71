package app.abtest.repository

import app.abtest.group.AbGroup
import app.core.AbExperimentApi
import app.core.AbTestKey
import network.ApiClient

/** Asks the server for the groups of every experiment the app checks (AbTestKey). */
class AbGroupRepositoryImpl : AbGroupRepository {
    private val api by lazy { ApiClient.create(AbExperimentApi::class.java) }

    override suspend fun fetchAbGroups(): List<AbGroup> {
        val response = api.fetchAbGroups(AbTestKey.values().map { it.getKey() }).await()
        return response?.data.orEmpty().mapNotNull { experiment ->
            val sid = experiment.sid ?: return@mapNotNull null
            AbGroup(sid, experiment.groupName.orEmpty())
        }
    }
}
