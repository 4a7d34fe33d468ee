/*
 * Builds key bytes on first use by joining two char arrays and caches them statically, so every
 * later call returns the same array. The conversion uses the platform default charset.
 */
package plus.spar.si.api;

import app.core.StringUtils;

public class JwtKey {
  private static byte[] jwtKey;

  private static char[] firstPartKey() {
    return new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '1', '_', 'P', 'L', 'A', 'C', 'E'};
  }

  private static char[] secondPartKey() {
    return new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '2', '_', 'P', 'L', 'A', 'C', 'E'};
  }

  public static byte[] get() {
    if (jwtKey == null) {
      char[] keyChars = StringUtils.concatChars(firstPartKey(), secondPartKey());
      jwtKey = new String(keyChars).getBytes();
    }

    return jwtKey;
  }
}
