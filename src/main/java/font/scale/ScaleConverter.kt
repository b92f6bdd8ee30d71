package font.scale

public interface ScaleConverter {

  /**
   * Convert sp value to dp.
   * @param sp Scale Pixels value.
   *
   * @return Density Pixels value.
   */
  public fun convertSpToDp(sp: Float): Float

  /**
   * Convert dp value to sp.
   * @param dp Density Pixels value.
   *
   * @return Scale Pixels value.
   */
  public fun convertDpToSp(dp: Float): Float
}
