/*
 * Pairs a result image with a win icon; both Ints default to 0.
 */
package app.talretor

data class TalreTorGameWinUi(val resultImg:Int = 0,
                                   val winIcon:Int = 0)
