package Uj

/** Type-capturing token: a subclass's `type` reads its generic superclass argument (Gson's TypeToken). */
typealias a_2<T> = com.google.gson.reflect.TypeToken<T>
