/*
 * Shows a bottom-sliding dialog that confirms buying a coupon with points. Its labels are filled
 * from SSBuyData passed in the arguments. A DialogState drives the blurred loading overlay: buy
 * moves to LOADING and asks BuyCouponPresenter to load the purchase. Any error callback returns to
 * START, so the user can retry. showNotice moves to SUCCESS and closes, and closing in SUCCESS
 * sets RESULT_OK on the activity. The state is saved, so the overlay comes back after recreation.
 */
package plus.spar.si.ui.cards

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import app.ui.binding.BuySsCouponDialogBinding
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur
import eightbitlab.com.blurview.RenderScriptBlur
import app.giftcards.BuyCouponPresenter
import app.giftcards.CardNoticeView as BuyCouponView
import hu.spar.mobile.R
import plus.spar.si.api.supershop.SSBuyData
import plus.spar.si.ui.DataLoaderDialogFragment
import plus.spar.si.ui.controls.DebouncedClickListener2 as DebouncedClickListener
import app.core.ViewUtils

class BuySSCouponDialogFragment : DataLoaderDialogFragment<BuyCouponPresenter>(), BuyCouponView {
    /**
     * Only LOADING shows the overlay, and only SUCCESS marks the activity result OK when closing.
     */
    private enum class DialogState {
        START,
        LOADING,
        SUCCESS
    }

    /**
     * Read back from the saved state on recreation, otherwise START.
     */
    private var dialogState: DialogState? = null
    private var buyData: SSBuyData? = null

    private var _binding: BuySsCouponDialogBinding? = null
    private val binding get() = _binding!!

    private fun createBlurAlgorithm(): BlurAlgorithm {
        // API 31 and above blur through RenderEffect; older versions use RenderScript, which needs
        // a context.
        return if (Build.VERSION.SDK_INT >= 31) {
            RenderEffectBlur()
        } else {
            RenderScriptBlur(requireContext())
        }
    }

    private fun setupBlur() {
        val activity: Activity? = activity
        val window: Window? = activity?.window
        val decorView = window?.decorView
        // Set drawable to draw in the beginning of each blurred frame (Optional).
        // Can be used in case your layout has a lot of transparent space and your content
        // gets kinda lost after after blur is applied.
        val windowBackground: Drawable? = activity?.let {
            window?.let {
                decorView?.background
            }
        }

        // The loading overlay blurs the content container behind it with a radius of 10.
        binding.loadingContainer
            .setupWith(binding.contentContainer, createBlurAlgorithm())
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(10f)

    }

    private fun updateLoading() {
        // Any state other than LOADING hides the overlay completely.
        ViewUtils.setVisibleOrGone(dialogState == DialogState.LOADING, binding.loadingContainer)
    }

    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        super.showError(exception, enableRefresh)
        // Every error path resets to START, which hides the overlay and leaves the buy button
        // usable again.
        dialogState = DialogState.START
        updateLoading()
    }

    override fun showNetworkError(exception: Throwable?) {
        // Sets the shared CardsSignedInFragment.skipResume flag before the error is shown.
        CardsSignedInFragment.skipResume = true
        super.showNetworkError(exception)
        dialogState = DialogState.START
        updateLoading()
    }

    override fun showErrorToast(exception: Throwable?) {
        super.showErrorToast(exception)
        dialogState = DialogState.START
        updateLoading()
    }

    override fun showNotice() {
        // SUCCESS is set before startCloseAnimation, so the close sets RESULT_OK.
        dialogState = DialogState.SUCCESS
        updateLoading()
        startCloseAnimation()
    }

    override fun showLoading() {
        dialogState = DialogState.LOADING
        updateLoading()
    }

    override fun startCloseAnimation() {
        if (dialogState == DialogState.SUCCESS) {
            // Cancel closes in START, so no result is set.
            activity?.setResult(Activity.RESULT_OK)
        }
        super.startCloseAnimation()
    }

    override fun createLoader() = BuyCouponPresenter(this, this)

    /**
     * This overload yields no view; the three-argument overload below builds the layout.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return BuySsCouponDialogBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // If no data was passed, the labels keep their layout defaults and a null id goes to the
        // presenter.
        buyData = args?.getParcelable(ARG_DATA)
        dialogState = if (savedInstanceState != null) {
            // A dialog recreated while LOADING shows its overlay again through updateLoading in
            // onViewCreated.
            savedInstanceState.getSerializable(ARG_STATE) as DialogState?
        } else {
            DialogState.START
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(ARG_STATE, dialogState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // Consume clicks on the dialog container
        binding.dialogContainer.setOnClickListener { }

        buyData?.let {
            binding.couponName.text = it.name
            binding.card.text = it.cardNum
            binding.points.text = context.resources.getString(R.string.buy_ss_coupon_points, it.points)
        }

        // Buying is possible only while the conditions box is checked.
        binding.conditionsCheckBox.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            binding.buyButton.isEnabled = checked
        }

        // Debounced, so a double tap does not send two purchase requests.
        binding.buyButton.setOnClickListener(DebouncedClickListener {
            dialogState = DialogState.LOADING
            updateLoading()
            loader?.loadBuyCoupon(buyData?.id)
        })

        binding.cancelButton.setOnClickListener(DebouncedClickListener { startCloseAnimation() })

        binding.conditions.setOnClickListener {
            // Tapping the conditions text toggles the box, and through its listener the buy
            // button.
            binding.conditionsCheckBox.isChecked = !binding.conditionsCheckBox.isChecked
        }
        // Sets the starting state, since the listener reacts only to later changes.
        binding.buyButton.isEnabled = binding.conditionsCheckBox.isChecked

        updateLoading()

        // Blur is set up after the views are bound, because it uses both containers.
        setupBlur()
    }

    override fun getOpenBackgroundAnimRes() = R.anim.fade_in

    override fun getCloseBackgroundAnimRes() = R.anim.fade_out

    override fun getOpenAnimRes() = R.anim.slide_in_bottom

    override fun getCloseAnimRes() = R.anim.slide_out_bottom

    companion object {
        private const val ARG_DATA = "BuySSCouponDialogFragment.data"
        private const val ARG_STATE = "BuySSCouponDialogFragment.state"
    }
}
