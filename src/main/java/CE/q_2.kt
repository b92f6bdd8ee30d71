package CE

/** Retrofit request annotation Part. */
typealias q_2 = retrofit2.http.Part
