/*
 * Returns a new route table, version -1, that maps /picture/preview to PicturePreviewActivity and
 * pairs that activity with PicturePreviewActivityInjection.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.member_common.PicturePreviewActivity
import com.ixradex.member_common.PicturePreviewActivityInjection

@Keep
public class MemberCommonModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/picture/preview", RouteInfo("/picture/preview", ComponentType.ACTIVITY,
        PicturePreviewActivity::class.java))
    // The injection key is the activity's fully qualified name as a string, so it must change
    // whenever the class is moved or renamed.
    table.injections.put("com.ixradex.member_common.PicturePreviewActivity",
        InjectionInfo(PicturePreviewActivity::class.java,
        PicturePreviewActivityInjection::class.java))
    return table
  }
}
