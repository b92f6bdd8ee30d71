package app.image

/** Which of Glide's caches a load may use. */
enum class CacheType {
    AUTO,
    ALL,
    MEM,
    DISK,
    NONE
}
