package apiclient

/** The settings ApiClientFactory.initialize hands to the app's setup block to fill in. */
class ApiClientBuilder {
    /** The API base URL; null keeps the default host. */
    var baseUrl: String? = null

    /** Headers every FULL request carries. */
    var headers: Map<String, String> = emptyMap()
}
