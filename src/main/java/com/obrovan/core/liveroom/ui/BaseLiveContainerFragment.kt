/*
 * Gives each live-room container fragment its own dependency-injection scope and ties page
 * tracking, live-room state and analytics to the fragment lifecycle. The scope is built lazily on
 * first access. It reuses any scope already registered under the fragment's id, otherwise creates
 * one, links it to the hosting activity's scope when that exists, and closes it when the fragment
 * is destroyed. onCreate and onDestroy push and pop the page stack and reset the live-room state,
 * while the visibility, resume, pause and view-created callbacks are forwarded to the analytics
 * tracker after the framework handling. Subclasses override the empty hooks as needed.
 */
package com.obrovan.core.liveroom.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import live.repo.LiveRoomState
import page.PageStack
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.getScopeOrNull
import org.koin.core.logger.Level
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.ScopeCallback
import org.koin.ext.getFullName

abstract class BaseLiveContainerFragment : Fragment(), TD.a_2 {

    /**
     * Built on first access, not at construction; because createScope calls requireActivity, the
     * first access must happen while the fragment is attached, or it throws.
     */
    override val scope: iE.a_2 by lazy { createScope() }

    private fun createScope(linkToActivitySession: Boolean = true): iE.a_2 {
        // generate unique scope id
        val scopeId = getScopeId()
        // A scope already registered under this id is reused as is, so the lifecycle observer is
        // only added when a new scope is created here.
        val scope = getKoin().getScopeOrNull(scopeId) ?: createScopeForCurrentLifecycle(this)
        if (linkToActivitySession) {
            // parent session (activity) injection
            requireActivity().let { activity ->
                val activitySession = activity.getScopeOrNull()
                if (activitySession != null) {
                    // attach to parent scope (activity session)
                    scope.linkTo(activitySession)
                } else {
                    // A missing activity scope is not an error; the fragment keeps an unlinked
                    // scope and the case is only logged when the logger allows debug output.
                    val logger = scope.logger
                    val message = "Fragment '$this' can't be linked to parent activity scope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            }
        }
        return scope
    }

    private fun createScopeForCurrentLifecycle(lifecycleOwner: LifecycleOwner): iE.a_2 {
        val scope =
            getKoin().createScope(getScopeId(), getScopeName(), this)
        scope.registerCallback(ScopeEventListener())
        // Callers pass the fragment itself, so the scope is closed in the fragment's own
        // onDestroy.
        registerScopeForLifecycle(lifecycleOwner, scope)
        return scope
    }

    /**
     * The id pairs the base class name with the instance hash, e.g. hash 1234 gives
     * "com.obrovan.core.liveroom.ui.BaseLiveContainerFragment@1234", so two live instances get
     * separate scopes.
     */
    private fun getScopeId() = "${BaseLiveContainerFragment::class.getFullName()}@${hashCode()}"

    /**
     * Uses the base class, not the runtime subclass, so every subclass shares the same scope name
     * and differs only by id.
     */
    private fun getScopeName() = TypeQualifier(BaseLiveContainerFragment::class)

    private fun registerScopeForLifecycle(lifecycleOwner: LifecycleOwner, scope: iE.a_2) {
        // Automatic release of the scope when the lifecycleOwner is destroyed
        lifecycleOwner.lifecycle.addObserver(ScopeDestroyObserver(scope))
    }

    class ScopeEventListener : ScopeCallback {
        override fun onScopeClose(scope: iE.a_2) {
            // intentionally empty
        }
    }

    class ScopeDestroyObserver constructor(
        private val scope: iE.a_2
    ) : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Closing here ends the scope together with its owner's lifecycle.
            scope.close()
        }
    }

    /**
     * The base versions of these hooks do nothing, so a subclass overrides only the ones it uses.
     */
    open fun stopLive() {

    }

    open fun apiLeaveLiveRoom() {

    }

    open fun activityFinished() {

    }

    open fun startActivityBackResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

    open fun releaseFragment() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pushed before super.onCreate and popped in onDestroy, so the stack mirrors the fragments
        // that are currently created.
        PageStack.push(this::class.java.simpleName)
        // The label includes the concrete class name and the lifecycle event, so each reset can be
        // traced to the fragment that triggered it.
        LiveRoomState.reset("${this::class.java.simpleName}   onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        PageStack.pop()
        LiveRoomState.reset("${this::class.java.simpleName}   onDestroy")
        super.onDestroy()
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The event is tracked only after the framework has handled the visibility change.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

}
