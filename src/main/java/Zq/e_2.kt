package Zq

/** A request of an API interface, answered in the server's envelope (network.ApiCall). */
typealias e_2<T> = network.ApiCall<T>
