/*
 * Declares a bodiless class holding a RoomBubblesApi and implementing ExceptionLogger.
 */
package app.live.repo

import app.live2.RoomBubblesApi

class RoomBubblesRepoImpl(private val roomBubblesDataSource: RoomBubblesApi) : ExceptionLogger
