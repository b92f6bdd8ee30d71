package j3

/**
 * A source of pages (the role of androidx.paging's PagingSource, which the registry does not
 * serve): load gives up to loadSize values from the position key (0 when null).
 */
abstract class T_2<Key : Any, Value : Any> {
    abstract fun load(key: Key?, loadSize: Int): List<Value>
}
