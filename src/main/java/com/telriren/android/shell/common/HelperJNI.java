/*
 * Wraps the single native entry point n0 in a synchronized method. The native library is loaded
 * only after a call fails to link, and other failures are recorded through ReportCache2.
 * decodeString supplies the library name from hex text, using the same chained-XOR scheme as
 * FMAgent with different constants.
 */
package com.telriren.android.shell.common;

import com.telriren.ErrorMessages;
import com.telriren.ReportCache2;

import org.json.JSONObject;

public class HelperJNI {

  public native static Object n0(int cmd, Object arg);

  /**
   * Being synchronized, this method lets only one thread at a time call native code or attempt the
   * library load. It returns null whenever the call or the retry fails.
   */
  public static synchronized Object P₣P₣P₱P₱P₱₱(int cmd, Object arg) {
    Object ret = null;
    try {
      ret = n0(cmd, arg);
    } catch (Throwable t) {
      // Only a link error triggers loading the library and one retry. Any other error, or a failed
      // retry, is saved under ErrorMessages.ERROR.
      if (t instanceof UnsatisfiedLinkError) {
        try {
          System.loadLibrary(
              decodeString("77252425243322303c2925", 23));
          decodeString("6d49535b595540444b460a14514f4548430215405046405046", 114);
          ret = n0(cmd, arg);
        } catch (Throwable t2) {
          decodeString("6d716b63616d787c737e322c69777d707b3a3879767b", 74);
          JSONObject json = ReportCache2.exceptionToJson(t2);
          ReportCache2.save(ErrorMessages.ERROR, json);
        }
      } else {
        decodeString("6d0a10181a16030708054951191f181d52444440181e031001180304", 49);
        JSONObject json = ReportCache2.exceptionToJson(t);
        ReportCache2.save(ErrorMessages.ERROR, json);
      }
    }
    return ret;
  }


  /**
   * Decodes the same way as FMAgent.decodeString, but the first byte is XORed with 0x03 and the
   * key is rand ^ 0x34. Malformed input falls through to "".
   */
  public static String decodeString(String source, int rand) {
    try {
      int len = source.length() / 2;
      char[] src = source.toCharArray();
      byte[] bs = new byte[len];
      for (int i = 0; i < len; i++) {
        bs[i] = (byte) ((("0123456789abcdef".indexOf(src[i * 2])) << 4) | ("0123456789abcdef".indexOf(src[i * 2 + 1])));
      }
      byte ch = (byte) (rand ^ 0x34);
      byte tmp = (byte) (bs[0] ^ 0x03);
      bs[0] = tmp;
      for (int i = 1; i < bs.length; i++) {
        tmp = (byte) (tmp ^ bs[i] ^ ch);
        bs[i] = tmp;
      }
      return new String(bs, "UTF-8");
    } catch (Exception e) {
    }
    return "";
  }

}
