/*
 * Kinds of scan that BarCodeHandlerFactory maps to result handlers.
 */
package plus.spar.si.ui.barcodescanner;

public enum BarCodeScannerType {
	SPAR_CARD,
	ARTICLE,
	GIFT_CARD
}
