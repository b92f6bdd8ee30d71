package app.data

/** The confession entry's data source (MessageConfessionViewModel); it asks nothing of it yet. */
interface DataRepository
