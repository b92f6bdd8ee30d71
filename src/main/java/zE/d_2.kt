package zE

/** Told how a call ended (Retrofit Callback). */
typealias d_2<T> = retrofit2.Callback<T>
