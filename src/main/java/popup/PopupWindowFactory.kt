/*
 * Builds PopupWindow instances in two forms. The first wraps a given view at wrap-content size.
 * The second inflates layout_popup_menu, fills its vertical RecyclerView through PopupMenuAdapter
 * and uses menuWidth as its width. Both give the window a transparent background drawable.
 */
package popup

import app.resources.LayoutIds
import app.resources.ViewIds

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obrovan.core.uikit.popupmenu.PopupMenuModel

object PopupWindowFactory {
    @JvmStatic
    fun createPopupWindow(
        context: Context,
        contentView: View,
        dismiss: Boolean = true
    ): PopupWindow {
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dismiss flag drives both settings, so the default true lets an outside touch close
        // the window and take focus. False leaves it open until it is closed in code.
        popupWindow.isOutsideTouchable = dismiss
        popupWindow.isFocusable = dismiss
        return popupWindow
    }

    /**
     * @param menuList: 菜单item数据
     * @param onItemClickListener：事件点击监听
     */
    @JvmStatic
    fun createMenuPopup(
        context: Context,
        menuList: ArrayList<PopupMenuModel>?,
        menuWidth: Int,
        onItemClickListener: PopupMenuAdapter.OnItemClickListener
    ): PopupWindow {
        // Inflated without a parent, so its width comes from menuWidth rather than from a
        // container.
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_popup_menu, null)
        val popupWindow = PopupWindow(view, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = view
        // set adapter
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.menu_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets the window so a tapped item can dismiss it.
        val adapter = PopupMenuAdapter(context, menuList, popupWindow)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(onItemClickListener)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The menu popup is always dismissible by an outside touch, unlike createPopupWindow with
        // dismiss false.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        return popupWindow
    }
}
