/*
 * Enumerates barcode symbologies with integer codes and converts two kinds of incoming integers
 * into them, falling back to Unknown when nothing matches.
 */
package plus.spar.si.api.catalog

import kotlin.jvm.JvmStatic

enum class BarcodeType(val value: Int) {
    Unknown(-1),
    EAN_13(1),
    AZTEC(2),
    CODE_128(6),
    QR_CODE(11);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BarcodeType {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return Unknown
        }

        // Maps the scanner's symbology codes to barcode types
        @JvmStatic
        fun parseScannerType(type: Int): BarcodeType {
            // Scanner codes differ from the enum's own values: scanner code 13 yields EAN_13,
            // whose value is 1.
            return when (type) {
                13 -> EAN_13
                64 -> QR_CODE
                128 -> CODE_128
                else -> Unknown
            }
        }
    }
}
