/*
 * Groups two optional RelationStatus values, either of which may be null when the reply leaves it
 * out.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class LoversRelationResponse(
    val cupid: RelationStatus? = null, //红娘
    val female: RelationStatus? = null  //女嘉宾
)
