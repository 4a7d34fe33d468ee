/*
 * Shows one SuperShop coupon offer and lets the user buy it with points. The SSDetailsData from
 * the arguments supplies the id for CouponDetailsPresenter and the background image URL, and the
 * presenter's data arrives in showData, which fills or hides each section. Buying opens a separate
 * screen with a request code. Its OK result triggers a forced reload, invalidates the cached
 * coupons, sets the activity result to OK and shows a success dialog.
 */
package plus.spar.si.ui.cards

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.core.ViewUtils
import app.giftcards.CouponDetailsPresenter
import app.mvp.DataView
import app.ui.binding.SsCouponDetailsBinding
import hu.spar.mobile.R
import plus.spar.si.ScreenOpener
import plus.spar.si.api.DataManager
import plus.spar.si.api.SuperShopDataManager
import plus.spar.si.api.supershop.FullCouponDetailsSSResponse
import plus.spar.si.api.supershop.SSBuyData
import plus.spar.si.api.supershop.SSDetailsData
import plus.spar.si.api.supershop.SSOffer
import plus.spar.si.ui.DataLoaderFragment
import plus.spar.si.ui.controls.DebouncedClickListener2 as DebouncedClickListener
import plus.spar.si.ui.controls.ShadowClipHelper
import plus.spar.si.ui.dialog.Button
import plus.spar.si.ui.utils.FormatUtils

internal class SSCouponDetailsFragment : DataLoaderFragment<CouponDetailsPresenter>(),
    DataView<FullCouponDetailsSSResponse> {
    private var couponBinding: SsCouponDetailsBinding? = null
    private val binding: SsCouponDetailsBinding
        get() = couponBinding!!

    /**
     * Set in onCreate from the arguments; if it is null, the presenter gets a null id.
     */
    private var detailsData: SSDetailsData? = null

    /**
     * Passes detailsData?.id, so it depends on onCreate having read the arguments first.
     */
    override fun createLoader(): CouponDetailsPresenter? {
        return CouponDetailsPresenter(this, this, detailsData?.id)
    }

    override fun showData(data: FullCouponDetailsSSResponse?) {
        val offer: SSOffer? = data?.response?.offer?.offer
        // A null response, a null link in the offer chain or null data all count as no content, so
        // the container is hidden and nothing below is filled.
        val hasContent: Boolean = offer != null
        ViewUtils.setVisibleOrGone(hasContent, binding.contentContainer)

        // Applied on every call, whether or not there is content.
        ShadowClipHelper.applyClippedShadow(
            /* shadowHost = */ binding.buyContainerParent,
            /* contentView = */ binding.buyContainer,
            /* cornerSize = */ R.dimen.ss_coupon_details_corners,
        )

        if (hasContent) {

            // hasContent already proved that offer is non-null; this yields a non-null value that
            // the buy click lambda can capture.
            val offerChecked = checkNotNull(offer)


                binding.ivBg.load(detailsData?.imageUrl)
                binding.tvDiscount.text = getString(
                    R.string.ss_coupon_details_discount, offerChecked.getDiscountValue(), offerChecked.getDiscountType(),
                )
                binding.tvPoints.text = getString(R.string.ss_coupon_details_points, offerChecked.getPoints())
                binding.tvName.text = offerChecked.getTitle()
                binding.tvDescription.text = ViewUtils.toSpanned(offerChecked.getDescription()).trim()

                // A blank value counts as missing. With both start and end present, the two-date
                // string is shown; with only start, the start alone; with only end, the end alone;
                // with neither, the three validity views are hidden.
                val noStart: Boolean = offerChecked.getStart().isNullOrBlank()
                val noEnd: Boolean = offerChecked.getEnd().isNullOrBlank()
                ViewUtils.setVisibleOrGone(
                    !(noStart && noEnd), binding.tvValidity, binding.tvValidInterval, binding.tvValidLabel,
                )
                binding.tvValidInterval.text = when {
                    !noStart && !noEnd -> getString(R.string.ss_coupon_details_validity_dates,
                        offerChecked.getStart(),
                        offerChecked.getEnd())
                    !noStart -> offerChecked.getStart()
                    else -> offerChecked.getEnd()
                }

                val greenText: String? = offerChecked.getGreenText()
                val noGreenText: Boolean = greenText.isNullOrBlank()
                // The text is still assigned when hidden; only the visibility depends on
                // blankness.
                ViewUtils.setVisibleOrGone(!noGreenText, binding.tvUsage, binding.tvUsageLabel)
                binding.tvUsage.text = ViewUtils.toSpanned(offerChecked.getGreenText())

                val noConditions: Boolean = offerChecked.getConditions().isNullOrBlank()
                ViewUtils.setVisibleOrGone(!noConditions, binding.tvConditions, binding.tvConditionsLabel)
                binding.tvConditions.text = ViewUtils.toSpanned(offerChecked.getConditions())

                // Only the sold case changes colors and the label; unsold offers keep the layout's
                // own styling.
                if (offerChecked.isSold()) {
                    val disabledButtonColor: Int = ContextCompat.getColor(
                        requireContext(), R.color.ss_coupon_details_purchased,
                    )
                    ViewCompat.setBackgroundTintList(
                        binding.buyButton,
                        ColorStateList.valueOf(disabledButtonColor),
                    )

                    val disabledPointsColor: Int = ContextCompat.getColor(
                        requireContext(), R.color.ss_coupon_details_purchased_points_bg,
                    )
                    ViewCompat.setBackgroundTintList(
                        binding.tvPoints,
                        ColorStateList.valueOf(disabledPointsColor),
                    )

                    // The points text takes the button's purchased color, not a color of its own.
                    binding.tvPoints.setTextColor(disabledButtonColor)

                    binding.buyButton.text = getString(R.string.supershop_coupon_btn_bought)
                }

                // A sold offer gets a disabled button with no listener; otherwise the debounced
                // listener opens the buy flow.
                binding.buyButton.isEnabled = !offerChecked.isSold()
                binding.buyButton.setOnClickListener(
                    if (offerChecked.isSold()) null else DebouncedClickListener { onBuyClicked(this, offerChecked) },
                )

        }
    }

    override fun showErrorView(exception: Throwable?) {
        super.showErrorView(exception)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        couponBinding = SsCouponDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Deprecated("onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the buy screen started by onBuyClicked is handled; other
        // request codes or a cancel do nothing beyond the super call.
        if (requestCode == REQUEST_CODE_BUY_COUPON && resultCode == Activity.RESULT_OK) {
            // The forced reload fetches the coupon's new sold state, and the invalidation marks
            // the shared SuperShop coupon data as stale.
            loader?.reload(true)
            SuperShopDataManager.getInstance().invalidateCoupons()

            // RESULT_OK tells whoever opened this activity that a purchase happened.
            activity?.setResult(Activity.RESULT_OK)
            ScreenOpener.showMessageDialogForFragment(
                /* fragment = */ this,
                /* buttonsLayoutId = */ 0,
                /* drawableRes = */ R.drawable.ic_dialog_check_mark,
                /* title = */ getString(R.string.buy_ss_coupon_success_title),
                /* desc = */ getString(R.string.buy_ss_coupon_success_description),
                /* viewId = */ null,
                /* buttons = */ Button(0, getString(R.string.general_ok), null),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so detailsData is already set for any base-class setup that
        // call runs.
        detailsData = arguments?.getParcelable(KEY_DATA)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        couponBinding = null
    }

    /**
     * A refresh forces a reload with true, unlike the first load in onViewCreated.
     */
    override fun onRefresh() {
        super.onRefresh()
        loader?.reload(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests the cached details first, then starts a non-forced reload.
        loader.loadCachedDetails()
        loader?.reload(false)
    }

    companion object {
        private const val KEY_DATA = "SSCouponDetailsFragment.data"
        /**
         * Routes the buy screen's result back to onActivityResult.
         */
        private const val REQUEST_CODE_BUY_COUPON = 1329

        /**
         * Builds SSBuyData from the offer's slug, title and points plus the signed-in user's
         * SuperShop card code as formatted by FormatUtils, then opens the buy screen with update
         * set to false.
         */
        private fun onBuyClicked(fragment: SSCouponDetailsFragment, offer: SSOffer) {
            val data = SSBuyData(
                offer.slug, offer.title, offer.points,
                FormatUtils.formatCardNumber(
                    DataManager.getInstance().signedInUser.superShopCard.code,
                ),
            )
            ScreenOpener.openBuySsCoupon(
                /* fragment = */ fragment,
                /* requestCode = */ REQUEST_CODE_BUY_COUPON,
                /* update = */ false,
                /* data = */ data,
            )
        }
    }
}
