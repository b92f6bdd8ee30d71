package app.gift.download

import Uj.a_2
import com.obrovan.core.effect.file.bean.GiftResBean

/**
 * 礼物资源列表类型
 */
class GiftResListType : a_2<List<GiftResBean>>()
