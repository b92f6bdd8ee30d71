/*
 * Contract every loadable module implements to supply its route table.
 */
package app.module

import app.router.RouteTable

interface Module {
    fun getMeta(): RouteTable
}
