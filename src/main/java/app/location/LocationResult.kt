/*
 * Result of a location request, either a LocationModel or an error message; because the class is
 * sealed, a when over it needs no else branch.
 */
package app.location

import com.obrovan.base.location.model.LocationModel

sealed class LocationResult {
    class LocationResultSuccess(val location: LocationModel) : LocationResult() {
        override fun toString(): String {
            return "Success(location = $location)"
        }
    }

    class LocationResultError(val message: String) : LocationResult() {
        override fun toString(): String {
            return "Error(message = $message)"
        }
    }
}
