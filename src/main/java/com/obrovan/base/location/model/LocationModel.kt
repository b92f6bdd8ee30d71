package com.obrovan.base.location.model

/** A position in degrees; 0.0 stands for no fix. */
data class LocationModel(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
