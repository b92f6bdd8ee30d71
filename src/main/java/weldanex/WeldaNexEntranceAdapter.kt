/*
 * Lists the honor wall entrance cards, handing each entry and the sensor tag to an
 * EntranceViewHolder. The card width is fixed when the holder is created.
 */
package weldanex

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerPanelBinding
import util.DensityUtils
import app.ui.model2.WeldaNexEntranceUi as WeldaNexEntrance

/**
 * @Description 荣耀墙入口列表
 */
class WeldaNexEntranceAdapter(
  private val mList: List<WeldaNexEntrance>,
  private val mSensorTag: String
): RecyclerView.Adapter<EntranceViewHolder>() {
  override fun getItemCount(): Int {
    return mList.size
  }

  override fun onBindViewHolder(holder: EntranceViewHolder, position: Int) {
    holder.bind(mList[position], position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntranceViewHolder {
    val itemBinding = RecyclerPanelBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    itemBinding.weldaNexEntranceContent.run {
      updateLayoutParams<FrameLayout.LayoutParams> {
        // A lone entry gets a fixed 155dp card, while two or more fill the item's width. This is
        // read from the list size when the holder is created, so holders made earlier keep the
        // width they got then.
        width = if (mList.size == 1) {
          DensityUtils.dp2px(155)
        } else {
          FrameLayout.LayoutParams.MATCH_PARENT
        }
      }
    }
    return EntranceViewHolder(itemBinding, mSensorTag)
  }
}
