package chat.footprint.repo

import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomDialogData
import com.pelvinix.ixradex.feature.home.recommend.bean.LivePermission
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 首页相关仓库
 * */
interface HomeRepo {

    /**
     * 获取当前播主具备创建房间，举办配对的权限：1为播主具有权限
     * */
    suspend fun getLiveRoomPermission()


    /**
     * 流：获取配对开关和播主身份
     * */
    fun getLivePermissionFlow(): MutableStateFlow<LivePermission?>

    /**
     * 流：获取创建房间弹窗数据
     * */
    fun getCreateRoomDialogFlow(): MutableStateFlow<CreateRoomDialogData?>

}
