package zE

/** One HTTP request of an API interface (Retrofit Call). */
typealias b_2<T> = retrofit2.Call<T>
