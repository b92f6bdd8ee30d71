package recommend

import com.pelvinix.ixradex.R

/** Ids of the live tab's layout. */
object LiveIds {
    /** The container of the open-live button. */
    @JvmField val containerId = R.id.liveTabOpenLiveContainer
}
