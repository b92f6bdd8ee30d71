/*
 * Pages through a fixed in-memory list of MemberGuardianUiBean, using page numbers starting at 0
 * as keys.
 */
package guardian2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.member.ui.MemberGuardianUiBean
import kotlin.math.min

class ListPagingSource(
    private val data: List<MemberGuardianUiBean>
) : PagingSource<Int, MemberGuardianUiBean>() {
    override fun getRefreshKey(state: PagingState<Int, MemberGuardianUiBean>): Int? {
        // The anchor's page number is rebuilt from its neighbour keys: prevKey + 1, or failing
        // that nextKey - 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MemberGuardianUiBean> {
        return try {
            val page = params.key ?: 0
            val pageSize = params.loadSize
            // Page 2 with loadSize 20 over 45 items gives fromIndex 40 and toIndex 45, so it
            // returns five items and nextKey is null.
            val fromIndex = page * pageSize
            val toIndex = min(fromIndex + pageSize, data.size)
            // A page past the end returns an empty page instead of calling subList out of range.
            val pageData = if (fromIndex < data.size) data.subList(fromIndex, toIndex) else emptyList()
            LoadResult.Page(
                data = pageData,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (toIndex < data.size) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
