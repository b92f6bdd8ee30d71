/*
 * Converts between sp and dp using two parallel lookup tables. Both conversions go through the
 * shared interpolate routine with the table roles swapped. The sign of the input is removed for
 * the lookup and restored on the result. Equality and hashing compare table contents, not array
 * identity, so two converters built from equal arrays match.
 */
package font.scale

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * SP <-> DP scale value converter.
 * Converts dp to sp and back.
 *
 * Values between the given points are linearly interpolated, values past the last point
 * are scaled by the ratio of the last pair.
 */
public class FontScaleConverter(
  private val fromSpValues: FloatArray,
  private val toDpValues: FloatArray,
) : ScaleConverter {

  init {
    // Both tables must have the same length and at least one entry. The source table must also be
    // sorted ascending, because interpolate searches it with Arrays.binarySearch.
    require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
      "Array lengths must match and be nonzero"
    }
  }

  override fun convertDpToSp(dp: Float): Float = interpolate(dp, toDpValues, fromSpValues)

  override fun convertSpToDp(sp: Float): Float = interpolate(sp, fromSpValues, toDpValues)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null) return false
    if (other !is FontScaleConverter) return false
    return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
  }

  override fun hashCode(): Int = fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()

  override fun toString(): String =
    "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"

  public companion object {

    // Looks the absolute value up in sourceValues and maps it onto the matching range of targetValues.
    private fun interpolate(value: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
      val absValue = abs(value)
      val signum = sign(value)
      // A hit returns the matching index. A miss returns -(insertionPoint + 1): for 11 in [8, 10,
      // 12] the insertion point is 2, so the result is -3.
      val index = Arrays.binarySearch(sourceValues, absValue)
      val result: Float
      if (index >= 0) {
        result = targetValues[index]
      } else {
        // Continuing the miss -3, upperIndex is 2 and lowerIndex is 1, so 11 is bracketed by
        // entries 10 and 12.
        val upperIndex = -(index + 1)
        val lowerIndex = upperIndex - 1
        // This branch is taken only when absValue is above the last source entry. The signed value
        // is then scaled by the last pair's ratio: last pair (12, 16) and value -20 give -20 * 16
        // / 12, about -26.67.
        if (lowerIndex >= sourceValues.size - 1) {
          val lastSource = sourceValues[sourceValues.size - 1]
          val lastTarget = targetValues[sourceValues.size - 1]
          if (lastSource == 0f) {
            return 0f
          }
          return value * (lastTarget / lastSource)
        }
        val startSource: Float
        val endSource: Float
        val startTarget: Float
        val endTarget: Float
        // A value below the first entry is bracketed between the origin (0, 0) and the first pair.
        if (lowerIndex == -1) {
          startSource = 0f
          endSource = sourceValues[0]
          startTarget = 0f
          endTarget = targetValues[0]
        } else {
          startSource = sourceValues[lowerIndex]
          endSource = sourceValues[upperIndex]
          startTarget = targetValues[lowerIndex]
          endTarget = targetValues[upperIndex]
        }
        result = RangeMath.mapRange(startTarget, endTarget, startSource, endSource, absValue)
      }
      // The sign returned by sign() is -1, 0 or 1, so an input of 0 always yields 0.
      return signum * result
    }
  }
}
