/*
 * Implements DataRepository over a given DataSource, adding no members.
 */
package app.data

class CachedDataRepository(val dataSource: DataSource) : DataRepository {

}
