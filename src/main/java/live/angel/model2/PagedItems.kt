/*
 * One page of contribution entries, with hasMore flagging whether another page follows.
 */
package live.angel.model2

class PagedItems(
    val items: List<PrilaFen7ContributionBean>,
    val hasMore: Boolean,
)
