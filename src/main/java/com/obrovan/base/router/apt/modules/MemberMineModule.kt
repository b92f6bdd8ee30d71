/*
 * Returns a new route table, version -1, in which two paths, /mine/feedback and /mine/feedbackNew,
 * both lead to the same activity class.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.member_mine.ui.feedback.FeedBackNewActivity

@Keep
public class MemberMineModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    // The two paths are distinct keys even though one begins with the other, so each needs its own
    // put.
    table.routes.put("/mine/feedback", RouteInfo("/mine/feedback", ComponentType.ACTIVITY,
        FeedBackNewActivity::class.java))
    // Both are ACTIVITY routes with no injection entries; the feedback page is FeedBackNewActivity.
    table.routes.put("/mine/feedbackNew", RouteInfo("/mine/feedbackNew", ComponentType.ACTIVITY,
        FeedBackNewActivity::class.java))
    return table
  }
}
