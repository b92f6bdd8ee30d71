package CE

/** Retrofit request annotation FormUrlEncoded. */
typealias e_2 = retrofit2.http.FormUrlEncoded
