// Stand-in for the beauty SDK's device grading: 0 (low), 1 (middle) or 2 (high) by the device score.
package devicelevel

import devicescore.DeviceScore

object DeviceLevel {
    fun level(): Int = DeviceScore.score().let { if (it >= 80) 2 else if (it >= 50) 1 else 0 }
}
