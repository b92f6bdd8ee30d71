/*
 * Declares the remote member search call on "member/v1/search", passing the query and from values
 * as parameters.
 */
package member.search

import CE.f_2
import CE.t_2
import network.ApiCall
import com.cynovo.ixradex.feature.member.search.bean.SearchMemberResponse

interface MemberSearchApi {
    @f_2("member/v1/search")
    fun search(@t_2("query") query: String, @t_2("from") from: String): ApiCall<SearchMemberResponse>
}
