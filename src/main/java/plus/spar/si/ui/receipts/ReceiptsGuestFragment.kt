/*
 * Shows the receipts screen for users who are not signed in. When the screen becomes visible and a
 * user is signed in by then, it asks MainActivity to reset the receipts stack and refresh the
 * toolbar.
 */
package plus.spar.si.ui.receipts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.GuestReceitsBinding
import plus.spar.si.api.DataManager
import plus.spar.si.ui.BaseFragment
import plus.spar.si.ui.main.MainActivity

class ReceiptsGuestFragment : BaseFragment() {
    private var binding: GuestReceitsBinding? = null

    private fun getBinding() = binding!!

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuestReceitsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setHiddenChild(hidden: Boolean) {
        super.setHiddenChild(hidden)
        if (!hidden && DataManager.getInstance().isUserSignedIn) {
            // Deferred with post, so it runs after setHiddenChild has returned rather than during
            // it.
            getBinding().container.post { refreshMainActivity() }
        }
    }

    private fun refreshMainActivity() {
        (activity as? MainActivity)?.apply {
            resetReceiptsStack()
            refreshToolbarState()
        }
    }
}
