/*
 * Reply for an HCE card request. It adds nothing to RegisterSSResponse, so it exposes only the
 * masked email.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class RequestHceCardResponse extends RegisterSSResponse {}
