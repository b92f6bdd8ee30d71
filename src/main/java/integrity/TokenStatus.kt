package integrity

/**
 * How a Play Integrity token request ended; code is what the server is sent in integrity_status.
 */
enum class TokenStatus(val code: Int) {
    SUCCESS(0),
    PREPARE_FAILED(1),
    TIMEOUT(2),
    RATE_LIMITED(3),
    NETWORK_ERROR(4),
    NO_GMS(5),
    PROVIDER_EXPIRED(6),
    REQUEST_FAILED(7)
}
