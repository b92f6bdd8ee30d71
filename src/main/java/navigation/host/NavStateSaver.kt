/*
 * A Saver function that ignores the SaverScope and returns the controller's saveState Bundle,
 * which may be null.
 */
package navigation.host

import android.os.Bundle
import androidx.compose.runtime.saveable.SaverScope
import androidx.navigation.NavHostController

object NavStateSaver : (SaverScope, NavHostController) -> Bundle? {
    override fun invoke(navController: SaverScope, state: NavHostController) = state.saveState()
}
