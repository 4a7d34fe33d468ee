package plus.spar.si.ui.myspar

import plus.spar.si.ui.landing.RichNewsDetailsFragment

/**
 * A screen showing the NFC tutorial. It builds upon the screen for showing rich news entries.
 */
class MySparNfcTutorialFragment : RichNewsDetailsFragment()
