package CE

/** Retrofit request annotation FieldMap. */
typealias d_2 = retrofit2.http.FieldMap
