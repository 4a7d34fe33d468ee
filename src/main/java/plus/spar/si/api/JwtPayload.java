/*
 * Builds JWT claims for a user: fixed oid, issuer and audience, a random token id, the user id as
 * subject, and a validity window of ten minutes starting now.
 */
package plus.spar.si.api;

import java.util.UUID;

import plus.spar.si.api.auth.SparUser;

public class JwtPayload {
  private static long JWT_EXPIRATION_SECONDS = (60 * 10); // 10m

  private String oid;
  private String sub;
  private String iss;
  private String aud;
  private String jti;
  private long iat;
  private long nbf;
  private long exp;
  private String uid;
  private String cdcuid;

  public JwtPayload(SparUser user, String oauth2AccessToken) {
    this.oid = "spar";
    this.iss = "spar";
    this.aud = "spar";
    this.jti = UUID.randomUUID().toString();
    this.sub = user != null ? user.getId() : "";
    this.iat = System.currentTimeMillis() / 1000;
    this.nbf = this.iat;
    // Times are in seconds; for example iat 1000 gives nbf 1000 and exp 1600.
    this.exp = this.nbf + JWT_EXPIRATION_SECONDS;
    this.uid = oauth2AccessToken;
    // A missing user, account or UID yields an empty cdcuid instead of null.
    this.cdcuid = user != null && user.getGigyaAccount() != null && user.getGigyaAccount().getUID() != null ? user.getGigyaAccount().getUID() : "";
  }
}
