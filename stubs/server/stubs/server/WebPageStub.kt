package stubs.server

/**
 * Stand-in for the app's H5 pages (the web host that the common web view opens): any page under
 * h5/ is a plain HTML page titled with its name.
 */
object WebPageStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "h5/{page}") { request ->
            val page = request["page"].orEmpty()
            StubPage("<!DOCTYPE html><html><head><title>$page</title></head><body><h1>$page</h1></body></html>")
        }
    }
}
