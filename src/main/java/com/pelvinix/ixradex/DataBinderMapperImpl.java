/*
 * Top-level mapper for the root package: it binds no layouts of its own and exists to gather,
 * through a(), the mappers of 67 packages, starting with the androidx base-adapters one. b() and
 * c() share the single layoutIdMap lookup, and since the map holds no entries here, both end in
 * null. c() first returns null for a null or empty view array. Some packages listed here, such as
 * the recommend feature, name several of the same packages again in their own a(), so one mapper
 * class can be reached by two routes.
 */
package com.pelvinix.ixradex;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Created with capacity 0 and never filled in this class, so every lookup falls back to the
   * default 0.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  @Override
  public List<d_2> a() {
    // The initial capacity equals the 67 add calls below; it only sizes the backing array, so
    // adding or removing an entry without updating it costs at most a resize rather than a
    // failure.
    ArrayList<d_2> result = new ArrayList<d_2>(67);
    // Entries are appended in this order, and a new instance of each is constructed on every call
    // to a(), so two calls return lists holding distinct objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.data.translation.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.face.check.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.home.appraise.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.angel7.room.stage.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.api.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.decoration.center.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.friend.level.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.game.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.presenter.evaluate.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.presenter.task.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.relation.room.stage.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.room.addfriend.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.room.input.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.room.share.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.room.stage.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.jalredex.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.live.roomlist.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.login.login_base.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.login.login_email.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.login.login_facebook.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.login.login_google.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.login.login_phone.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.message.tordanor.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.message.conversation.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.message.follow.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.message.game.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.moment.common.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.moment.display.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.moment.publish.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.register.register.DataBinderMapperImpl());
    result.add(new com.ixradex.member.member_detail.DataBinderMapperImpl());
    result.add(new com.ixradex.member.member_edit.DataBinderMapperImpl());
    result.add(new com.ixradex.member.member_mine.DataBinderMapperImpl());
    result.add(new com.feature.products.products.purchase.DataBinderMapperImpl());
    // These three are the cynovo mappers defined alongside this class; each contributes the
    // androidx base-adapters mapper, and search adds three more.
    result.add(new com.cynovo.ixradex.data.home.DataBinderMapperImpl());
    result.add(new com.cynovo.ixradex.data.relation.DataBinderMapperImpl());
    result.add(new com.cynovo.ixradex.feature.member.search.DataBinderMapperImpl());
    // Of the mappers shown alongside this class, the recommend one that follows is the only one
    // with registered layouts; setting registers none.
    result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.home.recommend.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.member.follow.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.member.guardian.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.member.horor.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.member.report.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.member.ugc.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.base.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.detail.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.notification.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.sayhello.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.swipe.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.feature.message.visitor.DataBinderMapperImpl());
    result.add(new com.pelvinix.feature.settings.DataBinderMapperImpl());
    result.add(new com.pelvinix.login.login.DataBinderMapperImpl());
    // The obrovan packages close the list; core.effect and data.message also appear in the search
    // mapper's own dependency list.
    result.add(new com.obrovan.core.effect.DataBinderMapperImpl());
    result.add(new com.obrovan.core.live.base.DataBinderMapperImpl());
    result.add(new com.obrovan.data.ab.DataBinderMapperImpl());
    result.add(new com.obrovan.data.device.DataBinderMapperImpl());
    result.add(new com.obrovan.data.live.DataBinderMapperImpl());
    result.add(new com.obrovan.data.member_info.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    result.add(new com.obrovan.data.wallet.DataBinderMapperImpl());
    result.add(new com.obrovan.gift_panel.DataBinderMapperImpl());
    result.add(new com.obrovan.gift_play.DataBinderMapperImpl());
    result.add(new com.obrovan.live.view.banner.DataBinderMapperImpl());
    result.add(new com.obrovan.live_single_team.DataBinderMapperImpl());
    result.add(new com.obrovan.net.monitor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public g_2 b(e_2 bindingComponent, View view, int layoutId) {
    // With layoutIdMap empty, localizedLayoutId is 0 for any layoutId, so the tag check is skipped
    // and null is returned.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public g_2 c(e_2 bindingComponent, android.view.View[] views,
      int layoutId) {
    // A null or zero-length array returns null before views[0] is dereferenced below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
