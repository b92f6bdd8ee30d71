package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.module.ModuleLoader
import app.route.RouteStage
import app.state.ComponentType
import com.obrovan.base.router.inject.AndroidInjector
import navigation.ActivityRequest
import route.match.CallConsumer
import route.match.PatternConsumer

/**
 * The app's router. Modules (see com.obrovan.base.router.apt.modules) register paths: an
 * ACTIVITY path is started with its parameters as extras, a FRAGMENT path gives a new fragment
 * with them as arguments, a COMPONENT path gives a new instance of its class; consumers answer
 * the paths that their pattern matches before the table is read. Parameters given to a call are
 * read back in the target through [inject].
 */
object Router {

    private val TAG = Router::class.java.simpleName

    @Volatile
    private var context: Context? = null

    @Volatile
    private var consumers: List<CallConsumer>? = null

    /**
     * Loads every module's table; called once from the application's startup.
     */
    fun start(context: Context) {
        this.context = context.applicationContext ?: context
        ModuleLoader.loadModules()
        consumers = null
    }

    fun appContext(): Context = context ?: error("Router.start has not been called")

    private fun consumers(): List<CallConsumer> = consumers ?: ModuleLoader.meta.consumers
        .mapNotNull { info ->
            try {
                info.createConsumer()
            } catch (e: Exception) {
                android.util.Log.e(TAG, "consumer $info could not be created", e)
                null
            }
        }
        .sortedByDescending { it.getPriority() }
        .also { consumers = it }

    /**
     * Runs [path] with [params]: the first matching consumer's answer, else the table's target
     * (a started activity gives null), else null when nothing serves the path.
     */
    fun call(path: String, params: Map<String, Any?>, request: ActivityRequest? = null): Any? {
        val route = Route.parse(path, params, request, ModuleLoader.meta.routes)
        val stage = RouteStage.create<Any?>(route)
        stage.enterExecution()
        try {
            // A consumer whose pattern is the whole path goes before one whose pattern matches only part of it
            // ("/live/get_live_room" also matches "/live/get_live_room_activity").
            val matching = consumers().filter { it.match(stage) }
            (matching.firstOrNull { (it as? PatternConsumer)?.pattern == route.path } ?: matching.firstOrNull())?.let { return it.consume(stage) }
            val info = route.destination()
            val target = info?.componentClass
            if (info == null || target == null) {
                android.util.Log.w(TAG, "no route for $route")
                stage.setErrorInfo(404, "no route for $path")
                return null
            }
            return when (info.type) {
                ComponentType.ACTIVITY -> startActivity(target, route)
                ComponentType.FRAGMENT -> (target.getDeclaredConstructor().newInstance() as Fragment).apply {
                    arguments = route.getExtras()
                }
                ComponentType.COMPONENT -> target.getDeclaredConstructor().newInstance()
            }
        } finally {
            stage.enterCleanup()
        }
    }

    private fun startActivity(target: Class<*>, route: Route): Any? {
        val request = route.resultRequest()
        val caller = request?.caller()
        val requestCode = request?.requestCode() ?: -1
        val host: Context = (caller as? Activity) ?: (caller as? Fragment)?.context ?: appContext()
        val intent = Intent(request?.intent() ?: Intent()).setClass(host, target).putExtras(route.getExtras())
        when {
            requestCode >= 0 && caller is Fragment -> caller.startActivityForResult(intent, requestCode)
            requestCode >= 0 && caller is Activity -> caller.startActivityForResult(intent, requestCode)
            else -> {
                if (host !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                host.startActivity(intent)
            }
        }
        return null
    }

    /**
     * Reads the parameters a route call left in [target]'s arguments or extras into the fields
     * its module's injection names, looked up by [targetClass] or else by the target's class.
     */
    fun inject(target: Any, targetClass: Class<*>? = null) {
        val key = (targetClass ?: target.javaClass).canonicalName
        val info = ModuleLoader.meta.injections[key] ?: return
        val injection = info.injectionClazz?.getDeclaredConstructor()?.newInstance() ?: return
        injection.inject(target, AndroidInjector())
    }

    private fun Array<out Pair<String, Any?>>.toParams(): Map<String, Any?> = linkedMapOf(*this)

    // Calls that run a path at once.
    fun navigate(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun open(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun route(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun create(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun build(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun get(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun post(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun push(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun call(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun request(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun resolve(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun enterText(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun openWithParams(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun navigateWith(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun navigateWithParams(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun navigation(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun navigationWith(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun provideTo(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun fragment(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun newFragment(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun createFragment(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun createFragmentWithArgs(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun getFragment(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    @JvmName("getFragmentAs")
    @Suppress("UNCHECKED_CAST")
    fun <T> getFragment(path: String, vararg params: Pair<String, Any?>): T? = call(path, params.toParams()) as T?
    fun getFragmentWithParams(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun getRoute(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun getRouteResult(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun find(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun findTarget(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun findRoute(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun findPrimary(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun lookup(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())
    fun canHandle(path: String, vararg params: Pair<String, Any?>): Any? = call(path, params.toParams())

    /**
     * Shows the room's conversation dialog for [conversationId] on [fragmentManager], once: a
     * dialog already shown there under its tag is kept.
     */
    fun showConversation(fragmentManager: FragmentManager, conversationId: String?) {
        val tag = "RoomConversationTabDialog"
        if (fragmentManager.findFragmentByTag(tag)?.isAdded == true) return
        (call("/live/room_conversation_tab_dialog", mapOf("conversation_id" to conversationId)) as? DialogFragment)
            ?.show(fragmentManager, tag)
    }

    // Calls that give a RouteCall to add parameters to before it runs.
    fun build(path: String): RouteCall = RouteCall(path)
    fun builder(path: String): RouteCall = RouteCall(path)
    fun route(path: String): RouteCall = RouteCall(path)
    fun create(path: String): RouteCall = RouteCall(path)
    fun with(path: String): RouteCall = RouteCall(path)
    fun forPath(path: String): RouteCall = RouteCall(path)

    // Injection under the names its callers use.
    fun inject(target: Activity) = inject(target, null)
    fun open(target: Activity) = inject(target, null)
    fun init(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
    fun attach(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
    fun bind(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
    fun register(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
    fun injectActivity(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
    fun enterButton(target: Any, targetClass: Class<*>? = null) = inject(target, targetClass)
}

/**
 * A route call being put together: parameters and a result request, then one of the run calls.
 */
class RouteCall(private val path: String) {

    private val params = LinkedHashMap<String, Any?>()
    private var request: ActivityRequest? = null

    fun withParam(key: String, value: Any?): RouteCall = apply { params[key] = value }
    fun param(key: String, value: Any?): RouteCall = withParam(key, value)
    fun put(key: String, value: Any?): RouteCall = withParam(key, value)
    fun with(key: String, value: Any?): RouteCall = withParam(key, value)
    fun withArg(key: String, value: Any?): RouteCall = withParam(key, value)
    fun putExtra(key: String, value: Any?): RouteCall = withParam(key, value)
    fun addParam(key: String, value: Any?): RouteCall = withParam(key, value)
    fun withString(key: String, value: String?): RouteCall = withParam(key, value)
    fun withBoolean(key: String, value: Boolean): RouteCall = withParam(key, value)
    /** The extra goes into the route's bundle by its value's own kind; [type] names that kind. */
    fun addExtra(key: String, value: Any?, @Suppress("UNUSED_PARAMETER") type: extra.ExtraType): RouteCall = withParam(key, value)

    fun withRequest(request: ActivityRequest?): RouteCall = apply { this.request = request }
    fun withOptions(request: ActivityRequest?): RouteCall = withRequest(request)
    fun withActivityRequest(request: ActivityRequest?): RouteCall = withRequest(request)
    fun forResult(request: ActivityRequest?): RouteCall = withRequest(request)
    fun startForResult(request: ActivityRequest?): RouteCall = withRequest(request)

    fun navigate(): Any? = Router.call(path, params, request)
    fun navigate(request: ActivityRequest?): RouteCall = withRequest(request)
    fun go(): Any? = navigate()
    fun start(): Any? = navigate()
    fun open(): Any? = navigate()
    fun navigation(): Any? = navigate()
    fun execute(): Any? = navigate()
    fun resolve(): Any? = navigate()
    fun fetch(): Any? = navigate()
    fun get(): Any? = navigate()
    fun result(): Any? = navigate()
}

/**
 * Starts a route call for [path]; the same as Router.route(path).
 */
fun route(path: String): RouteCall = RouteCall(path)
