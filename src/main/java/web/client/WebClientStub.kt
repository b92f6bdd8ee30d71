/*
 * Declares an open, empty class that other classes may extend.
 */
package web.client

open class WebClientStub
