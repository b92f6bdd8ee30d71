package Oq

/** A request of an API interface, answered in the server's envelope (network.ApiCall). */
typealias c_2<T> = network.ApiCall<T>
