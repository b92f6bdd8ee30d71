/*
 * Encodes a string as a PDF417 barcode into a BitMatrix. encode rejects any other format,
 * configures a PDF417 encoder from the optional hints, and passes it with the margin and error
 * correction level to encodeMatrix. encodeMatrix builds the symbol, turns it a quarter turn when
 * its orientation disagrees with the requested size, and picks the largest whole scale that fits.
 * toBitMatrix then adds the margin and writes the rows bottom-up.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class Pdf417Writer implements Writer {

  /**
   * default white space (margin) around the code
   */
  private static final int WHITE_SPACE = 30;

  /**
   * Without hints the margin is 30 and the error correction level 2; a wrong format throws
   * IllegalArgumentException, not WriterException.
   */
  @Override
  public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();
    int margin = WHITE_SPACE;
    // default error correction level
    int errorCorrectionLevel = 2;

    // Each hint value is read through toString, so a key mapped to null throws
    // NullPointerException. Boolean.valueOf turns any text but "true" (any case) into false, while
    // Compaction.valueOf, Integer.parseInt and Charset.forName throw on text they reject.
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        // The value must be a Dimensions instance or the cast throws ClassCastException.
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.a(), dimensions.c(), dimensions.b(), dimensions.d());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return encodeMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

  /**
   * Takes encoder, accounts for width/height, and retrieves bit matrix
   */
  private static BitMatrix encodeMatrix(PDF417 encoder,
                                                            String contents,
                                                            int errorCorrectionLevel,
                                                            int width, int height,
                                                            int margin) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

    // The base matrix uses one unit per module across and four per row down; its sizes only decide
    // orientation and scale.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1,4);
    boolean rotated = false;
    // Rotate when the request is taller than wide but the symbol is not, or the reverse. Example:
    // a symbol 100 wide and 40 tall asked for at 200 by 400 gives true != false, so it becomes 40
    // wide by 100 tall.
    if ((height > width) != (originalScale[0].length < originalScale.length)) {
      originalScale = rotateMatrix(originalScale);
      rotated = true;
    }

    // Scale uses the already rotated sizes and takes the smaller ratio so both sides fit; in the
    // example 200/40 = 5 and 400/100 = 4 give scale 4.
    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;
    int scale = Math.min(scaleX, scaleY);
    // With scale 0 or 1 the base matrix is used as is, so a request smaller than the symbol still
    // yields the full symbol.
    if (scale > 1) {
      byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      // The scaled matrix comes back unrotated and must be turned again to match the choice made
      // above.
      if (rotated) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
      return toBitMatrix(scaledMatrix, margin);
    }
    return toBitMatrix(originalScale, margin);
  }

  /**
   * Rotates the matrix a quarter turn.
   */
  private static byte[][] rotateMatrix(byte[][] matrix) {
    // Element [i][j] moves to [j][rows - 1 - i], so input row 0 becomes the last column; a 2 by 3
    // input gives a 3 by 2 output. The input needs at least one row.
    byte[][] rotatedMatrix = new byte[matrix[0].length][matrix.length];
    for (int i = 0; i < matrix.length; i++) {
      int offset = matrix.length - i - 1;
      for (int j = 0; j < matrix[0].length; j++) {
        rotatedMatrix[j][offset] = matrix[i][j];
      }
    }
    return rotatedMatrix;
  }

  /**
   * Takes byte[][] representing a matrix and turns into a {@link BitMatrix}
   * using the specified amount of white space around the matrix.
   */
  private static BitMatrix toBitMatrix(byte[][] input, int margin) {
    int width = input[0].length + margin*2;
    int height = input.length + margin*2;
    BitMatrix output = new BitMatrix(width, height);
    output.c();
    // Rows are written bottom-up: with margin 30 and 10 input rows the height is 70, row 0 lands
    // at y 39 and row 9 at y 30.
    for (int i = 0, yOutput = output.h() - margin -1; i < input.length; i++, yOutput--) {
      byte[] inputI = input[i];
      for (int j = 0; j < input[0].length; j++) {
        // Only bytes equal to 1 are passed on, at column j + margin.
        if (inputI[j] == 1) {
          output.j(j + margin, yOutput);
        }
      }
    }
    return output;
  }
}
