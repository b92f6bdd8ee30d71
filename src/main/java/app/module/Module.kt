package app.module

import app.router.RouteTable

interface Module {
    val meta: RouteTable
}
