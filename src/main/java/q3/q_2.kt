package q3

/** The base of the app's Room databases (androidx.room RoomDatabase). */
typealias q_2 = androidx.room.RoomDatabase
