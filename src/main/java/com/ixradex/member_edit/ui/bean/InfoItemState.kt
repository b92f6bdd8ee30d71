/*
 * Holds the display and selection state of one row in a profile edit list, on top of
 * MediaEntityBase. The companion constants name the integer codes used for row kind, footer state,
 * divider style and position. Every field is mutable and has a default, so a row starts blank and
 * is filled in by assignment. Selection is kept in several fields at once: lists for multi-choice
 * rows, plus single default and selected beans.
 */
package com.ixradex.member_edit.ui.bean

import app.pickmodel.EditType
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import entity.MediaEntityBase

class InfoItemState : MediaEntityBase() {
    companion object {

        /**
         * 根底類型, 可編輯
         */
        const val TYPE_DEFAULT = 0

        /**
         * 頭, 不可編輯
         */
        const val TYPE_TITLE = 1

        /**
         * 尾, 可縮放, 不可編輯
         */
        const val TYPE_FOOTER = 2

        /**
         * 尾部狀態: 收, 可展開
         */
        const val FOOTER_STATUS_SHRINK = 0

        /**
         * 尾部狀態: 展開, 可收合
         */
        const val FOOTER_STATUS_EXPAND = 1

        /**
         * 顯示細分隔線
         */
        const val LINE_TYPE_THIN = 0

        /**
         * 顯示厚分隔線
         */
        const val LINE_TYPE_THICK = 1

        /**
         * 不顯示分隔線
         */
        const val LINE_TYPE_NULL = -1

        /**
         * 該item的位置類型
         */
        const val LOCATION_DEFAULT = 0
        /**
         * Position codes for itemLocation. BOTH equals UP plus BOTTOM (1 + 2 = 3).
         */
        const val LOCATION_UP = 1
        const val LOCATION_BOTTOM = 2
        const val LOCATION_BOTH = 3
    }

    /**
     * 該item的未被選中提示是否顯示
     */
    var isShowHintText = false

    /**
     * 該item的下底線是否顯示
     */
    var isShowHintBottomLine = false

    /**
     * 該item的未被選中提示文字
     */
    var hintText: String? = null

    /**
     * 該item的未被選中提示文字顏色
     */
    var hintTextColor = 0

    /**
     * 該item的下底線顏色
     */
    var hintBottomLineColor = 0

    /**
     * 該item的前面標題
     */
    var title: String? = null

    /**
     * 該item的描述
     */
    var desc: String? = null

    /**
     * 該item未選中的預設內容
     */
    var defaultContent: String? = ""

    /**
     * 該item選中的內容
     */
    var content: String? = null

    /**
     * 該item的全文敘述
     */
    var contentDescription: String? = null

    /**
     * 該item類型 (Type)
     */
    var type: EditType = EditType.Default

    /**
     * 該item的是否顯示分隔線, 1 = 厚線, 0 = 薄線
     */
    var lineType = 0

    /**
     * 該item是否多選
     */
    var showMultiTags = false

    /**
     * 該item的選項清單
     */
    var dataList: List<MemberEditConfigBean>? = null

    /**
     * Null until assigned, which is distinct from an empty selection.
     */
    var selectConfigList: MutableList<MemberEditConfigBean>? = null

    var selectSubConfigList: MutableList<MemberEditConfigBean>? = null

    /**
     * Null unless assigned.
     */
    var defaultConfig: MemberEditConfigBean? = null

    var defaultSubConfig:MemberEditConfigBean? = null

    var selectedConfig:MemberEditConfigBean? = null

    var selectedMonth = 1

    var isShowArrow = true

    /**
     * 該item的位置
     */
    var itemLocation = LOCATION_DEFAULT
}
