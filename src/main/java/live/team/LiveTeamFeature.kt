package live.team

import app.logging2.b_2
import app.logging2.f_2

/**
 * Top-level value, created once from the feature name string.
 */
val feature: b_2 =
    f_2.f("feature:live:live-single_team")
