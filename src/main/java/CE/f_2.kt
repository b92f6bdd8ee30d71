package CE

/** Retrofit request annotation GET. */
typealias f_2 = retrofit2.http.GET
