package CE

/** Retrofit request annotation Query. */
typealias t_2 = retrofit2.http.Query
