package CE

/** Retrofit request annotation Body. */
typealias a_2 = retrofit2.http.Body
