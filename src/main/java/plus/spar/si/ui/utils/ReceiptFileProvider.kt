/*
 * Empty FileProvider subclass; all of its behavior comes unchanged from the AndroidX base class.
 */
package plus.spar.si.ui.utils

import androidx.core.content.FileProvider

class ReceiptFileProvider : FileProvider() {
}
