/*
 * Reuses the tailor-made request as a distinct type, with the same URL and parsing.
 */
package plus.spar.si.api.catalog;

public class GetTailorMadeDetailsTask extends GetTailorMadeTask {
}
