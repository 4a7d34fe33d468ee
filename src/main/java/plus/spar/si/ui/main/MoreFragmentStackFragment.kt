/*
 * Named FragmentStackFragment subtype, with its class name kept through code shrinking.
 */
package plus.spar.si.ui.main

import com.google.android.gms.common.annotation.KeepName

@KeepName
class MoreFragmentStackFragment : FragmentStackFragment()
