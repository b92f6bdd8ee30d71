/*
 * Implements ImService by forwarding each call to the matching injected delegate.
 */
package app.im

class ImServiceFacade(val imApiRepo: ImApiRepo, val imSdkService: ImSdkService): ImService, ImApiRepo by imApiRepo, ImSdkService by imSdkService {
}
