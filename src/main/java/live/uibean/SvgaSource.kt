/*
 * A closed set of places an SVGA can come from: an asset name, a URL, or nothing.
 */
package live.uibean

sealed class SvgaSource {
    class AssetsSource(val assetsName: String) : SvgaSource()
    class UrlSvgaSource(val url: String) : SvgaSource()
    /**
     * A single data-free object that stands for having no SVGA source.
     */
    object EmptySvgaSource : SvgaSource()
}
