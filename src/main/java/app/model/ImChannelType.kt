package app.model

/** The IM channels that an IM service is registered under. */
enum class ImChannelType {
    NIM
}
