package L7

/** A wheel adapter over a list of items (the wheel view's ArrayWheelAdapter). */
typealias a_2<T> = com.contrarywind.adapter.ArrayWheelAdapter<T>
