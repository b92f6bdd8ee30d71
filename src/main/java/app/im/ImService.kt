/*
 * Combines the chat SDK contract and the chat API repository into one type.
 */
package app.im

interface ImService: ImSdkService, ImApiRepo {
}
