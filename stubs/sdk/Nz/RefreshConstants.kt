// Stand-in for the SmartRefreshLayout constants under their obfuscated package name Nz: the
// states of a refresh layout and how a header moves with the content.
package Nz

enum class RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}

enum class SpinnerStyle { Translate, Scale, FixedBehind, FixedFront, MatchLayout }

/**
 * A refresh state under its obfuscated name, as footers see it: h is the settled state (None) and
 * j is Loading.
 */
class b_2 private constructor(val state: RefreshState) {
    override fun toString() = state.name

    companion object {
        @JvmField val h = b_2(RefreshState.None)
        @JvmField val j = b_2(RefreshState.Loading)
    }
}

/** A spinner style under its obfuscated name: d is Translate, the footer moving with the content. */
class c_2 private constructor(val style: SpinnerStyle) {
    override fun toString() = style.name

    companion object {
        @JvmField val d = c_2(SpinnerStyle.Translate)
    }
}
