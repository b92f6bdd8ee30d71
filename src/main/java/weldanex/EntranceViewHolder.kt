/*
 * Binds one honor wall entrance card: background, icon, title, a nested gift list and a click that
 * opens the entry's schema. Each holder creates its gift adapter on first bind and then refreshes
 * that same adapter on later binds.
 */
package weldanex

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.text.StringUtils
import app.ui.binding.RecyclerPanelBinding
import app.ui.model2.WeldaNexEntranceUi as WeldaNexEntrance
import livebase.LiveBaseLog
import router.RouteNavigator
import viewext.onClick

/**
 * @Description 荣耀墙入口 holder
 */
class EntranceViewHolder(
  private val mBinding: RecyclerPanelBinding,
  private val mSensorTag: String
) : RecyclerView.ViewHolder(mBinding.root) {

  fun bind(data: WeldaNexEntrance, position: Int) {
    mBinding.run {
      weldaNexEntranceContent.setBackgroundResource(data.bgResId)
      iconImage.setImageResource(data.iconResId)
      emptyText.text = data.title.orEmpty()
      listView.run {
        // Holders are recycled, so an adapter already set is reused through refreshGifts; if the
        // list holds an adapter of another type, the gifts are left unchanged.
        val collectGifts = adapter
        if (collectGifts == null) {
          // The gift list is copied into a new mutable list; a null list gives an empty adapter.
          adapter = WeldaNexGiftAdapter(
            data.giftList?.toMutableList() ?: mutableListOf(),
            data.collectType
          )
        } else if (collectGifts is WeldaNexGiftAdapter) {
          collectGifts.refreshGifts(data.giftList, data.collectType)
        }
      }
      // For example, tag "room" and collect type 3 give
      // "room/collect_type_3/honor_wall_entrance_click".
      weldaNexEntranceClick.contentDescription = "$mSensorTag/collect_type_${data.collectType}/honor_wall_entrance_click"
      // The listener is set again on every bind, so it always reads the schema of the data
      // currently bound.
      weldaNexEntranceClick.onClick {
        LiveBaseLog.logger.i("WeldaNexEntranceItemHolder", "honor_wall -> bindData :::: onClick :: schema = ${data.schema}")
        // An empty schema only logs and navigates nowhere.
        if(!StringUtils.isEmpty(data.schema)) {
          val enterUri = Uri.parse(data.schema).buildUpon().build()
          RouteNavigator.navigate(enterUri)
        }
      }

    }
  }

}
