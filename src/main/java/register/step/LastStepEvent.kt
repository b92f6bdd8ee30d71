package register.step

import com.ixradex.feature.register.bean.RegisterOrderInfo

/** Posted by the last registration step: the step's index and the order it completes. */
class LastStepEvent(val step: Int, val registerOrderInfo: RegisterOrderInfo?)
