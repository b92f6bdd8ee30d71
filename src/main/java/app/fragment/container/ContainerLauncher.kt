/*
 * Starts a Fragment inside one of several container Activities, picked by a launch-mode number,
 * and passes the fragment's class name, window styling and arguments as Intent extras.
 * startFragment turns a Route into a fragment class, a request code and LaunchOptions. It then
 * hands them either to one of the for-result starters or to startFragmentNewTask. All three build
 * their Intent through createLaunchIntent, which yields null when no fragment class is given.
 */
package app.fragment.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.logging2.LoggerFacade
import bundles.BundleUtils
import com.obrovan.core.uikit.container.activity.AutoRotateContainerActivity
import com.obrovan.core.uikit.container.activity.SingleInstanceContainerActivity
import com.obrovan.core.uikit.container.activity.SingleTaskContainerActivity
import com.obrovan.core.uikit.container.activity.SingleTopContainerActivity
import com.obrovan.core.uikit.container.activity.StandardContainerActivity
import com.obrovan.core.uikit.container.activity.TranslucentContainerActivity
import router.Route as Route2
import router.Router
import uikit.refresh.UiKitLoggers

object ContainerLauncher {

    private val TAG = ContainerLauncher::class.java.simpleName

    // launch mode
    const val modeStandard = 0
    const val modeSingleTask = 1
    const val modeSingleTop = 2
    const val modeSingleInstance = 3
    const val modeAutoRotate = 16
    const val modeTranslucent = 17

    /**
     * Route parameter that startFragment reads to choose the launch mode; a missing value means
     * modeStandard.
     */
    const val launchModeKey = "container_launch_mode"

    @JvmStatic
    fun startFragmentNewTask(
        context: Context?,
        fragmentClass: Class<out Fragment>?,
        bundle: Bundle?,
        options: LaunchOptions?
    ) {
        val intent = createLaunchIntent(context, fragmentClass, bundle, options)
        // An Activity can start the container in its own task, while any other non-null Context
        // gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an Activity from
        // outside an Activity context; a null context launches nothing.
        when (context) {
            is Activity -> {
                context.startActivity(intent)
            }
            null -> {
                // not supported
            }
            else -> {
                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }


    @JvmStatic
    fun startFragmentForResultFromActivity(
        activity: Activity?,
        fragmentClass: Class<out Fragment>?,
        requestCode: Int,
        bundle: Bundle?,
        options: LaunchOptions?
    ) {
        val intent = createLaunchIntent(activity, fragmentClass, bundle, options)
        activity?.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startFragmentForResultFromFragment(
        fragment: Fragment?,
        fragmentClass: Class<out Fragment>?,
        requestCode: Int,
        bundle: Bundle?,
        options: LaunchOptions?
    ) {
        // The request is started only when an Intent was built, so a null fragmentClass or a null
        // fragment starts nothing.
        createLaunchIntent(fragment?.context, fragmentClass, bundle, options)?.let {
            fragment?.startActivityForResult(it, requestCode)
        }
    }

    @JvmStatic
    fun startFragment(route: Route2): Any? {
        // asSubclass throws ClassCastException when the component class is not a Fragment; a null
        // destination or class falls through to the error log below.
        route.destination()?.componentClass?.asSubclass(Fragment::class.java)?.let { fragmentClass ->
            val requestCode = route.resultRequest()?.requestCode() ?: -1
            val target = route.resultRequest()?.caller()
            val launchMode = route.intParam(launchModeKey, modeStandard)
            val statusColor = route.intParam("container_status_color", -1)
            // A missing or non-Boolean value is read as false.
            val immersive = route.param("container_immersive") as? Boolean ?: false
            val lightStatus = route.param("container_light_status") as? Boolean ?: false
            val windowColor = route.intParam("container_window_color", -1)
            val args = route.params()
            // Every route parameter, including the container_* keys read above, is copied into the
            // fragment's argument bundle.
            val bundle = BundleUtils.putAll(Bundle(), args)
            val options =
                LaunchOptions(
                    launchMode = launchMode,
                    immersive = immersive,
                    statusColor = statusColor,
                    lightStatus = lightStatus,
                    windowColor = windowColor
                )
            // When the caller is neither a Fragment nor an Activity, nothing is started.
            if (requestCode > 0) {
                if (target is Fragment) {
                    startFragmentForResultFromFragment(
                        target,
                        fragmentClass,
                        requestCode,
                        bundle,
                        options
                    )
                }
                if (target is Activity) {
                    startFragmentForResultFromActivity(
                        target,
                        fragmentClass,
                        requestCode,
                        bundle,
                        options
                    )
                }
            } else {
                // The application context from Router is used here, so when it is not an Activity,
                // startFragmentNewTask adds FLAG_ACTIVITY_NEW_TASK.
                startFragmentNewTask(Router.appContext(), fragmentClass, bundle, options)
            }
        }
            ?: run {
                UiKitLoggers.logger.logError(
                    TAG,
                    "startFragment :: fragment class not found for route $route"
                )
            }

        // The result is always null, whether or not a launch happened.
        return null
    }

    private fun createLaunchIntent(
        context: Context?,
        fragmentClass: Class<out Fragment>?,
        bundle: Bundle?,
        options: LaunchOptions?
    ): Intent? {
        var intent: Intent? = null
        fragmentClass?.name?.let {
            LoggerFacade.logInfo(TAG, "start :: launching fragment $it")
            // A null options object or an unknown mode, such as 5, falls to the else branch and
            // uses StandardContainerActivity.
            val activityClass: Class<out Activity> = when (options?.launchMode) {
                modeStandard -> StandardContainerActivity::class.java
                modeSingleTask -> SingleTaskContainerActivity::class.java
                modeSingleTop -> SingleTopContainerActivity::class.java
                modeSingleInstance -> SingleInstanceContainerActivity::class.java
                modeAutoRotate -> AutoRotateContainerActivity::class.java
                modeTranslucent -> TranslucentContainerActivity::class.java
                else -> StandardContainerActivity::class.java
            }

            intent = Intent(context, activityClass).apply {
                putExtra("container_fragment_class", it)
                // These defaults of -1 and false match the ones startFragment uses when the route
                // leaves a value out.
                putExtra("container_status_color", options?.statusColor ?: -1)
                putExtra("container_immersive", options?.immersive ?: false)
                putExtra("container_light_status", options?.lightStatus ?: false)
                putExtra("container_window_color", options?.windowColor ?: -1)
                // The arguments extra is left out entirely when there is no bundle.
                if (bundle != null) {
                    putExtra("container_fragment_arguments", bundle)
                }
            }
        } ?: run {
            // Reached only when fragmentClass is null; the let block returns Unit, so a built
            // Intent never triggers this branch.
            UiKitLoggers.logger.logError(
                TAG, "start :: fragmentClass is empty"
            )
        }
        return intent
    }
}
