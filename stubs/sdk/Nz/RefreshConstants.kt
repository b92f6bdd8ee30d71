// Stand-in for the SmartRefreshLayout constants under their obfuscated package name Nz: the
// states of a refresh layout and how a header moves with the content.
package Nz

enum class RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}

enum class SpinnerStyle { Translate, Scale, FixedBehind, FixedFront, MatchLayout }
