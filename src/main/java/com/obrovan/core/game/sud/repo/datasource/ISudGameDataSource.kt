/*
 * Declares a Retrofit GET call that passes a token as a query parameter and returns a
 * RoomGamesResponse wrapped in ApiCall.
 */
package com.obrovan.core.game.sud.repo.datasource

import retrofit2.http.GET
import retrofit2.http.Query

import network.ApiCall

import com.obrovan.core.game.sud.repo.datasource.resp.RoomGamesResponse

interface ISudGameDataSource {

    @GET
    fun getSudToken(@Query token: String): ApiCall<RoomGamesResponse>

}
