package request

/**
 * Options a paged list may hand to its data source with a page request; the list pages pass none.
 */
class RequestConfig<T>
