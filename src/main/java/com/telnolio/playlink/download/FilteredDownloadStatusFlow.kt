/*
 * Wraps an upstream status flow so that a collector sees only DOWNLOAD_STARTED, DOWNLOADING,
 * DOWNLOAD_COMPLETED and EXCEPTION updates. Each collect call wraps its collector in a new
 * FilteringCollector, which forwards only the matching values.
 */
package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that filters download status updates by their state
 */
class FilteredDownloadStatusFlow(
    private val upstream: Flow<DownloadStatus>    ) : Flow<DownloadStatus> {
    override suspend fun collect(collector: FlowCollector<DownloadStatus>) =
        upstream.collect(FilteringCollector(collector = collector ))

    class FilteringCollector(
        private val collector: FlowCollector<DownloadStatus>,        ) : FlowCollector<DownloadStatus> {
        override suspend fun emit(value: DownloadStatus) {
            // PAUSED, CANCELLED, EXTRACTING and any other state fall to the else branch and are
            // dropped. Collectors of this flow therefore never see a pause or a cancellation.
            when (value.state) {
                DownloadStatus.State.DOWNLOADING -> collector.emit(value)  // Always emit progress updates

                DownloadStatus.State.DOWNLOAD_STARTED ->  collector.emit(value)

                DownloadStatus.State.DOWNLOAD_COMPLETED -> collector.emit(value)

                DownloadStatus.State.EXCEPTION -> collector.emit(value)
                else -> { /* Skip all other states */ }
            }
        }
    }
}
