package CE

/** Retrofit request annotation Multipart. */
typealias l_2 = retrofit2.http.Multipart
