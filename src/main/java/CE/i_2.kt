package CE

/** Retrofit request annotation Header. */
typealias i_2 = retrofit2.http.Header
