package CE

/** Retrofit request annotation Field. */
typealias c_2 = retrofit2.http.Field
