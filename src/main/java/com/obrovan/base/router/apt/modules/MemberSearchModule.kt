/*
 * Returns a new route table, version -1, that maps /member/search to SearchMemberActivity and
 * pairs that activity with SearchMemberActivityInjection.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.cynovo.ixradex.feature.member.search.SearchMemberActivity
import com.cynovo.ixradex.feature.member.search.SearchMemberActivityInjection

@Keep
public class MemberSearchModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/member/search", RouteInfo("/member/search", ComponentType.ACTIVITY,
        SearchMemberActivity::class.java))
    // The key must equal the activity's fully qualified name, so moving SearchMemberActivity to
    // another package means updating this string.
    table.injections.put("com.cynovo.ixradex.feature.member.search.SearchMemberActivity",
        InjectionInfo(SearchMemberActivity::class.java,
        SearchMemberActivityInjection::class.java))
    return table
  }
}
