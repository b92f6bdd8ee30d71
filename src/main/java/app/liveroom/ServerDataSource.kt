/*
 * Declares an empty interface, taken as a dependency by PermissionCheckerImpl.
 */
package app.liveroom

interface ServerDataSource
