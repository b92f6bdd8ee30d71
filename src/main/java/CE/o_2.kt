package CE

/** Retrofit request annotation POST. */
typealias o_2 = retrofit2.http.POST
