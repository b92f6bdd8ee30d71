package app.im

/**
 * The IM's server-side calls, joined with the SDK's in ImService. No caller asks it for a call
 * yet, so it declares none.
 */
interface ImApiRepo
