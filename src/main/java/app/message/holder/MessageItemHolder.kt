package app.message.holder

import app.message.bean.MessageUIBean

/**
 * 消息项ViewHolder接口（通用接口）
 * 定义所有消息项ViewHolder的通用行为
 */
interface MessageItemHolder {
    /**
     * 绑定数据到ViewHolder（必须实现）
     * @param msg 消息数据，可为 null
     */
    fun bind(msg: MessageUIBean?)

    /**
     * 设置FragmentManager（可选实现）
     * @param fragmentManager Fragment管理器
     */
    fun setFragmentManager(fragmentManager: androidx.fragment.app.FragmentManager) {
        // 默认空实现，子类按需重写
    }

    /**
     * 设置目标ID（可选实现）
     * @param targetId 目标ID
     */
    fun setTargetId(targetId: String) {
        // 默认空实现，子类按需重写
    }
}
