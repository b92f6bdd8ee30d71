package Zq

/** A request of an API interface, answered in the server's envelope (network.ApiCall), as StatsApi names it. */
typealias a_2<T> = network.ApiCall<T>
