package zE

/** The answer to a call (Retrofit Response). */
typealias y_2<T> = retrofit2.Response<T>
