package navigation.host

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

/**
 * Provides a [Saver] object that can save and restore the [NavController]'s state across
 * various saved state mechanisms.
 */
fun navControllerSaver(context: Context): Saver<NavHostController, Bundle> = Saver(
    save = NavStateSaver::invoke,
    restore = { bundle ->
        obtainNavController(context).apply { restoreState(bundle) }
    }
)

/**
 * Gets the navigation controller.
 */
fun obtainNavController(context: Context): NavHostController = createNavController(context)

/**
 * Gets the new instance of navigation controller.
 */
fun createNavController(context: Context) = NavHostController(context).apply {
    // Registers the standard Compose navigators on every new controller. The graph navigator gets
    // the provider itself so a graph can reach the navigators of its destinations.
    navigatorProvider.run {
        addNavigator(ComposeNavGraphNavigator(this))
        addNavigator(ComposeNavigator())
        addNavigator(DialogNavigator())
    }
}

/**
 * Creates and remembers a [NavHostController] along with the required [Navigator]s to navigate
 * betweens composables.
 *
 * @param navigators navigators to add to the [NavController]
 */
@Composable
fun rememberNavController(
    vararg navigators: Navigator<out NavDestination>
): NavHostController {
    val context: Context = LocalContext.current

    // The navigators are the remember keys, so a different set builds a new controller. On
    // restore, the saver builds a fresh controller and loads the bundle into it.
    val navController = rememberSaveable(*navigators, saver = navControllerSaver(context)) {
        obtainNavController(context)
    }
    // This runs on each composition, after either creation or restore, so the caller's navigators
    // are always registered.
    navigators.forEach { navController.navigatorProvider.addNavigator(it) }
    return navController
}
