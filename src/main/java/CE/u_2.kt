package CE

/** Retrofit request annotation QueryMap. */
typealias u_2 = retrofit2.http.QueryMap
