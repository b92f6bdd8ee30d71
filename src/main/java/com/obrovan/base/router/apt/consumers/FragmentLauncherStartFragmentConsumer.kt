/*
 * Route consumer registered with "fragment" and the pattern ".+" that returns whatever
 * ContainerLauncher.startFragment yields for the required route, typed as nullable Any.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.fragment.container.ContainerLauncher
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class FragmentLauncherStartFragmentConsumer : PatternConsumer(
  "fragment",
  ".+"
) {
  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Any? {
    return ContainerLauncher.startFragment(call.requireRoute())
  }
}
