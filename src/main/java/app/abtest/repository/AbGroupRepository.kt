package app.abtest.repository

import app.abtest.group.AbGroup

/** Where AbTestUtils fetches the user's AB groups from. */
interface AbGroupRepository {
    /** The groups of the app's experiments; empty when the request fails. */
    suspend fun fetchAbGroups(): List<AbGroup>
}
