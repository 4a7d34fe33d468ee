/*
 * Shows the signed-in user's receipts as a list grouped under year and month headers that carry
 * savings totals, with a filter button in the menu. The presenter delivers data to showData, which
 * loads filter options, replaces the receipts, totals savings in computePrices and then fills the
 * adapter in rebuildList. Filter state lives in filterManager. It is passed to a bottom sheet,
 * comes back through onFilterChanged, and is kept across recreation through the instance state
 * bundle. showError maps failures to receipt-specific exceptions and restyles the shared error
 * view. Menu visibility is stored and reapplied, because errors and data can arrive before the
 * menu exists.
 */
package plus.spar.si.ui.receipts

import app.analytics2.AnalyticsDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.gms.common.annotation.KeepName
import app.core.ErrorMessages
import app.core.ViewUtils
import app.ui.binding.ReceitsBinding
import hu.spar.mobile.R
import app.mvp.DataView
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.AppLogger
import plus.spar.si.ScreenNavigator
import plus.spar.si.analytics.AnalyticsScreen
import plus.spar.si.api.DataManager
import plus.spar.si.api.ReceiptException
import plus.spar.si.api.ReceiptFilterException
import plus.spar.si.api.ReceiptMissingException
import plus.spar.si.api.catalog.Price
import plus.spar.si.api.event.MainActivityTabClickedEvent
import plus.spar.si.api.event.RefreshReceiptsEvent
import plus.spar.si.api.receipt.Receipt
import plus.spar.si.api.receipt.ReceiptsListResponse
import plus.spar.si.ui.DataLoaderFragment
import plus.spar.si.ui.main.MainActivity
import plus.spar.si.ui.utils.FormatUtils
import app.receipt.MonthHeaderItem
import app.receipt.ReceiptClickListener
import app.receipt.ReceiptItem
import app.receipt.ReceiptsFilterListener
import app.receipt.ReceiptsListPresenter
import app.receipt.YearHeaderItem
import si.garratia.inuit.android.serverapi.NoContentException
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter
import java.util.Date

@KeepName
class ReceiptsFragment : DataLoaderFragment<ReceiptsListPresenter>(),
    DataView<ReceiptsListResponse>,
    ReceiptClickListener, ReceiptsFilterListener {
    /**
     * Savings totals under two kinds of key: a bare year string and the month key from
     * monthYearKey. Month keys contain a colon, so they do not clash with year keys.
     */
    private val prices: MutableMap<String, Price> = LinkedHashMap()
    private var binding: ReceitsBinding? = null
    private var adapter: RecyclerViewAdapter? = null
    /**
     * The full unfiltered list, sorted newest first by computePrices; rebuildList filters it again
     * on every call.
     */
    private val receipts: MutableList<Receipt> = ArrayList()
    private var filterManager: ReceiptsFilterManager? = null
    private var filterMenuItem: MenuItem? = null
    private var filterButton: ImageView? = null
    private var filterBadge: ImageView? = null
    /**
     * Null until a visibility is first set, so onCreateMenuItems only reapplies a value that was
     * actually chosen.
     */
    private var filterMenuVisible: Boolean? = null

    /**
     * Keeps input order. A null input or a null filterManager gives an empty list, because a null
     * match result never equals true.
     */
    private fun filterReceipts(input: List<Receipt>?): MutableList<Receipt> {
        val result = mutableListOf<Receipt>()
        if (input != null) {
            for (receipt in input) {
                if (filterManager?.matches(receipt) == true) {
                    result.add(receipt)
                }
            }
        }
        return result
    }

    override fun createLoader(): ReceiptsListPresenter {
        return ReceiptsListPresenter(this, this)
    }

    override fun getTitle(context: Context?): String {
        return getString(R.string.digital_receipts_title)
    }

    /**
     * Throws if used before createContentView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    /**
     * A null response or null receiptsList leaves the current list as it is. computePrices must
     * run before rebuildList, because headers read the prices map and rely on the sorted order.
     */
    override fun showData(data: ReceiptsListResponse?) {
        data?.let { response ->
            response.receiptsList?.let {
                filterManager?.loadOptions(it)
                receipts.clear()
                receipts.addAll(it)
                computePrices()
                rebuildList()
            }
        }
    }

    /**
     * Network errors and receipt exceptions that are already specific pass through unchanged.
     * NoContentException becomes ReceiptMissingException, and any other failure is wrapped in
     * ReceiptException.
     */
    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        val cons = if (ErrorMessages.isNetworkError(exception)
            || exception is ReceiptFilterException
            || exception is ReceiptMissingException
        ) exception
        else if (exception is NoContentException) {
            ReceiptMissingException()
        } else ReceiptException(exception)

        // errorView is still null only when the base call below creates the view, so the one-time
        // restyling after it runs once.
        val initializingError = errorView == null
        super.showError(cons, enableRefresh)

        // This is the initial error
        if (initializingError && errorView != null) {
            // Resizes the error image and restyles the description and margins for the receipts
            // layout.
            context?.let { ctx ->
                errorImage.layoutParams.height = ctx.resources.getDimensionPixelSize(
                    R.dimen.ic_receipt_details_error_height
                )
                errorImage.layoutParams.width = ctx.resources.getDimensionPixelSize(
                    R.dimen.ic_receipt_details_error_width
                )
                errorImage.requestLayout()

                errorDescription.setTextColor(ContextCompat.getColor(ctx, R.color.spar_light_dark_gray))
                errorDescription.textSize = 14f

                TextViewCompat.setLineHeight(
                    errorDescription, resources.getDimensionPixelSize(
                        R.dimen.ic_receipt_details_error_message_line_height
                    )
                )

                val horizontalMargin =
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_side_margin)

                ViewUtils.setMargins(
                    errorImage, 0, resources.getDimensionPixelSize(
                        R.dimen.ic_receipt_details_error_image_top_margin
                    ),
                    0, 0
                )

                ViewUtils.setMargins(
                    errorTitle, horizontalMargin, resources.getDimensionPixelSize(
                        R.dimen.ic_receipt_details_error_title_top_margin
                    ),
                    horizontalMargin, 0
                )

                ViewUtils.setMargins(
                    errorDescription, horizontalMargin, resources.getDimensionPixelSize(
                        R.dimen.ic_receipt_details_error_message_top_margin
                    ),
                    horizontalMargin, 0
                )
            }
        }

        // A type that matches none of these branches keeps its previous image and menu state. A
        // filter error keeps the menu visible so the filters can still be changed. Both the filter
        // and missing cases clear the list so old rows do not remain.
        context?.let { ctx ->
            if (cons is ReceiptException) {
                errorImage.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_receipt_gray))
                setFilterMenuVisible(false)
            } else if (cons is ReceiptFilterException) {
                adapter?.clear()
                adapter?.notifyDataSetChanged()
                errorImage.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_receipt_gray))
                setFilterMenuVisible(true)
            } else if (cons is ReceiptMissingException) {
                adapter?.clear()
                adapter?.notifyDataSetChanged()
                errorImage.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_receipt_red))
                setFilterMenuVisible(false)
            }
        }
    }

    /**
     * Builds a key such as "M:Y" from month M and year Y, or null when either is missing, so such
     * receipts get no month header or month total.
     */
    private fun monthYearKey(receipt: Receipt): String? {
        val month = receipt.month
        val year = receipt.year
        if (month == null || year == null) {
            return null
        }
        return receipt.month + ":" + receipt.year
    }

    private fun hasActiveFilters(): Boolean {
        return filterManager?.hasActiveFilters() == true
    }

    /**
     * Routes a tap on the custom action view through the normal menu-item handling, which reaches
     * onOptionsItemSelected and opens the sheet.
     */
    private fun openFiltersFromMenu(menu: Menu, anchor: View) {
        val filtersActionId = R.id.action_filters
        menu.performIdentifierAction(filtersActionId, 0)
    }

    /**
     * The sheet gets a new ReceiptsFilterManager built from the current one, or a default one,
     * under the same key used for saved state. It reports back through onFilterChanged, and it is
     * shown only while an activity is attached.
     */
    private fun showFiltersSheet() {
        AnalyticsDispatcher.getInstance().onScreenOpened(AnalyticsScreen.ReceiptsFilter, "ReceiptsFiltersBottomSheet")
        val filter = ReceiptsFiltersBottomSheet()
        val b = Bundle()
        val filterToPass = filterManager?.let {
            ReceiptsFilterManager(it)
        } ?: ReceiptsFilterManager()
        b.putParcelable("DigitalReceiptsFragment.filter", filterToPass)
        filter.arguments = b
        filter.setListener(this)

        activity?.supportFragmentManager?.let { fm ->
            filter.show(fm, "ReceiptsFiltersBottomSheet")
        }
    }

    /**
     * The stored value lets onCreateMenuItems apply it when the menu is created later.
     */
    private fun setFilterMenuVisible(visible: Boolean) {
        filterMenuVisible = visible
        filterMenuItem?.isVisible = visible
    }

    /**
     * An empty result with active filters shows the filter error. An empty result without filters
     * returns without touching the adapter.
     */
    private fun rebuildList() {
        val filteredReceipts = filterReceipts(receipts)
        stopRefreshing()
        setFilterMenuVisible(true)
        if (filteredReceipts.isEmpty()) {
            if (hasActiveFilters()) {
                showErrorView(ReceiptFilterException())
            }
            return
        }

        adapter?.clear()
        // Headers are added only when the year or month key changes, which relies on receipts
        // being sorted newest first so that each month's receipts sit together.
        var lastYear = ""
        var lastMonthYear = ""

        // Example: with years 2024 then 2023 where 2024 has a zero or missing total, no 2024
        // header is added but the 2023 header is. Every later year gets a header even when its
        // total is zero or null.
        var firstPrice = true
        for (rcp in filteredReceipts) {
            if (rcp.year != null && rcp.year != lastYear) {
                lastYear = rcp.year.orEmpty()
                // The first year header is only shown when that year has savings
                if (!firstPrice || prices[lastYear]?.isZero() == false) {
                    adapter?.add(YearHeaderItem(rcp.year.orEmpty(), prices[lastYear]))
                }
                firstPrice = false
            }

            // Month headers are not gated by savings; one is added for each run of receipts that
            // share a month key.
            val monthYear = monthYearKey(rcp)
            if (monthYear != null && monthYear != lastMonthYear) {
                adapter?.add(MonthHeaderItem(rcp.month.orEmpty(), rcp.year.orEmpty(), prices[monthYear]))
                lastMonthYear = monthYear
            }
            adapter?.add(ReceiptItem(rcp, this))
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sorts newest first, then sums each receipt's saving into both its month key and its year
     * key. Receipts without a transaction time are skipped entirely. Example: savings a and b in
     * one month and c in another month of the same year give month totals a+b and c, and a year
     * total of a+b+c.
     */
    private fun computePrices() {
        if (receipts.size > 1) {
            receipts.sortWith(ReceiptTimeComparator())
        }
        prices.clear()
        for (r in receipts) {
            if (r.transactionTime == null) {
                continue
            }

            val monthYear = monthYearKey(r)
            if (monthYear != null) {
                if (prices.containsKey(monthYear)) {
                    // Accumulates into a new Price built from the running total and stores that
                    // back under the key.
                    val p = Price(prices[monthYear])
                    p.addPrice(r.saving)
                    prices.replace(monthYear, p)
                } else {
                    prices[monthYear] = r.saving
                }
            }

            if (r.year != null) {
                if (prices.containsKey(r.year)) {
                    val p = Price(prices[r.year])
                    p.addPrice(r.saving)
                    prices.replace(r.year!!, p)
                } else {
                    prices[r.year!!] = r.saving
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateMenuItems(menu: Menu) {
        // Wires the custom action view: it finds the button and badge, routes clicks to
        // openFiltersFromMenu, and sets the icon. It then reapplies any visibility chosen before
        // the menu existed.
        filterMenuItem = menu.findItem(R.id.action_filters)
        filterMenuItem?.let { filterItem ->
            filterItem.actionView?.let { action ->
                action.findViewById<ImageView>(R.id.btn_filter).let { button ->
                    filterButton = button
                }
                action.findViewById<ImageView>(R.id.badge).let { badge ->
                    filterBadge = badge
                }
                action.setOnClickListener {
                    openFiltersFromMenu(menu, it)
                }
                updateFilterButton()
            }
            filterMenuVisible?.let {
                setFilterMenuVisible(it)
            }
        }
    }

    /**
     * A red icon and a visible badge mark active filters; otherwise the plain icon shows and the
     * badge is gone.
     */
    private fun updateFilterButton() {
        if (hasActiveFilters()) {
            filterButton?.setImageResource(R.drawable.ic_receipts_filter_button_red)
            ViewUtils.setVisibleOrGone(true, filterBadge)
        } else {
            filterButton?.setImageResource(R.drawable.ic_receipts_filter_button)
            ViewUtils.setVisibleOrGone(false, filterBadge)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that createContentView reads back.
        outState.putParcelable("DigitalReceiptsFragment.filter", filterManager)
    }

    /**
     * A null manager is logged and ignored. Otherwise the list is rebuilt from the receipts
     * already held, without reloading.
     */
    override fun onFilterChanged(filterManager: ReceiptsFilterManager?) {
        if (filterManager == null) {
            AppLogger.logError("Failed to apply receipt filters - manager is null")
        } else {
            this.filterManager = filterManager
            updateFilterButton()
            rebuildList()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before any data arrives, so showData can load options into it; falls back to a
        // default manager when nothing was saved.
        filterManager = savedInstanceState?.let { savedData ->
            savedData.getParcelable<ReceiptsFilterManager>("DigitalReceiptsFragment.filter")
                ?: ReceiptsFilterManager()
        } ?: ReceiptsFilterManager()
        binding = ReceitsBinding.inflate(inflater, container, false)
        adapter = ViewUtils.setupVerticalList(context, getBinding().recyclerView)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; getBinding throws after this.
        binding = null
    }

    @Subscribe
    fun onMessageEvent(event: RefreshReceiptsEvent?) {
        // Invalidates receipts in DataManager first, then starts the reload.
        DataManager.getInstance().invalidateReceipts()
        onRefresh()
    }

    override fun getHandlerView(): View {
        return getBinding().recyclerView
    }

    override fun getMenuResId(): Int {
        return R.menu.fragment_receipts
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filters -> {
                showFiltersSheet()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun isPersistent(): Boolean {
        return true
    }

    @Subscribe
    fun onMessageEvent(event: MainActivityTabClickedEvent) {
        if (event.selectedNavActionId == R.id.navbar_action_receipts) {
            // Reselecting the receipts tab scrolls the list back to the top.
            getBinding().recyclerView.scrollToPosition(0)
        }
    }

    override fun setHiddenChild(hidden: Boolean) {
        super.setHiddenChild(hidden)
        // Scrolling is disabled while the fragment is hidden.
        ViewUtils.setScrollEnabled(!hidden, getBinding().recyclerView)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Requires the host activity to be a MainActivity; the detail title includes the
     * long-formatted receipt date.
     */
    override fun openReceipt(id: String, date: Date, isFavorite: Boolean) {
        ScreenNavigator.openReceiptDetails(
            activity as MainActivity,
            getString(R.string.receipt_details_title, FormatUtils.formatLongDate(context, date)),
            id,
            isFavorite
        )
    }
}
