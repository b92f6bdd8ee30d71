package app.net.call

/** The answer to a call, as the call callbacks see it: its HTTP status. */
class Response(val code: Int)
