package app.live.repo

import com.obrovan.core.liveroom.repo.bean.LiveGameStart

/**
 * 直播游戏仓库接口
 */
interface LiveGameRepo {

    /**
     * 检查游戏是否可以开始
     *
     * @param type 游戏类型标识
     * @return Pair<Boolean, String?> 第一个值表示是否可以开始游戏
     */
    suspend fun checkCanStart(type: Long): Pair<Boolean, String?>

    /**
     * 启动游戏
     *
     * @return LiveGameStart 游戏启动结果
     */
    suspend fun getGameStart(): LiveGameStart?
}
