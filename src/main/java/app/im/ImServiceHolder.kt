package app.im

import com.obrovan.data.message.db.RealAppDatabase

/** Holds the open message store; null until the IM start opens it. */
object ImServiceHolder {
    @Volatile
    var database: RealAppDatabase? = null
}
