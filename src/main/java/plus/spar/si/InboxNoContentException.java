/*
 * Distinct NoContentException subtype, so callers can tell this case apart by type.
 */
package plus.spar.si;

import si.garratia.inuit.android.serverapi.NoContentException;

public class InboxNoContentException extends NoContentException {

}
