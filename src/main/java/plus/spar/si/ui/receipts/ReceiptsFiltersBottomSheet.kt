/*
 * Shows a bottom sheet where the user edits a ReceiptsFilterManager through three rows of buttons
 * and a favorites checkbox, then hands it back. onCreateView takes the manager from saved state or
 * the arguments, and each row is rebuilt from its options and choices. Button taps come back
 * through onFilterSelected, which toggles the manager and redraws that row. Apply passes the
 * manager to the listener and dismisses, while close and configuration changes dismiss without
 * notifying. The manager is written into the saved state so that edits not yet applied survive
 * recreation.
 */
package plus.spar.si.ui.receipts

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.receipt.ReceiptFilterButtonItem
import app.receipt.ReceiptFilterListener
import app.receipt.ReceiptsFilterListener

import app.ui.binding.ReceiptsFiltersBottomsheetBinding

import hu.spar.mobile.R

import plus.spar.si.ui.controls.SparFlexboxLayoutManager

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class ReceiptsFiltersBottomSheet : BottomSheetDialogFragment(), ReceiptFilterListener {
    /**
     * Set only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: ReceiptsFiltersBottomsheetBinding? = null
    
    private lateinit var recyclerYears: RecyclerView
    private lateinit var recyclerMonths: RecyclerView
    private lateinit var recyclerStores: RecyclerView
    
    /**
     * Stays null when neither the arguments nor the saved state hold a manager; the rows then stay
     * empty and taps change nothing.
     */
    private var filterManager: ReceiptsFilterManager? = null
    
    private val getBinding get() = binding!!

    /**
     * Not saved with the instance state, so after recreation it is null until setListener is
     * called again, and apply then only dismisses.
     */
    private var listener: ReceiptsFilterListener? = null

    fun setListener(listener: ReceiptsFilterListener?) {
        this.listener = listener
    }

    private val yearsAdapter: RecyclerViewAdapter = RecyclerViewAdapter()
    private val monthsAdapter: RecyclerViewAdapter = RecyclerViewAdapter()
    private val storesAdapter: RecyclerViewAdapter = RecyclerViewAdapter()
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The sheet closes on rotation or other configuration changes instead of laying itself out
        // again.
        dialog?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.NoShapeBottomSheetDialog).apply {
            // With skipCollapsed, dragging down hides the sheet instead of stopping at the
            // collapsed height.
            behavior.skipCollapsed = true
            window?.attributes?.windowAnimations = R.style.BottomsheetAnimation
            // Expanding on show makes the whole sheet visible at once instead of opening at the
            // peek height.
            setOnShowListener { di -> expandBottomSheet(di) }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReceiptsFiltersBottomsheetBinding.inflate(inflater, container, false)
        recyclerYears = getBinding.recyclerViewYear
        recyclerMonths = getBinding.recyclerViewMonth
        recyclerStores = getBinding.recyclerViewStoreType

        // Saved state wins over the arguments, so unapplied edits from before recreation are not
        // replaced by the manager first passed in.
        if (savedInstanceState != null) {
            filterManager = savedInstanceState.getParcelable(KEY_FILTER)
        } else if (arguments != null && requireArguments().containsKey(KEY_FILTER)) {
            filterManager = requireArguments().getParcelable(KEY_FILTER)
        }

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the current manager, including choices not yet applied, under the same key the
        // arguments use.
        outState.putParcelable(KEY_FILTER, filterManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Each recycler needs its layout manager and adapter before the refresh calls below fill
        // the adapters.
        setupRecycler(recyclerYears, yearsAdapter)
        setupRecycler(recyclerMonths, monthsAdapter)
        setupRecycler(recyclerStores, storesAdapter)
        
        refreshYearButtons()
        refreshMonthButtons()
        refreshStoreButtons()
        // Falls back to unchecked when there is no manager.
        getBinding.cbReceiptsFavorites.isChecked = filterManager?.favoritesOnly ?: false
        
        getBinding.btnClose.setOnClickListener { dialog?.dismiss() }
        // The container and the label both flip the checkbox, so tapping either gives the same
        // result.
        getBinding.receiptsFavoritesContainer.setOnClickListener { toggleFavoritesOnly() }
        getBinding.tvReceiptsFavorites.setOnClickListener { toggleFavoritesOnly() }
        getBinding.btnReset.setOnClickListener {
            // reset sets favoritesOnly to false, so the checkbox is cleared directly to match
            // instead of being toggled.
            filterManager?.reset()
            refreshYearButtons()
            refreshMonthButtons()
            refreshStoreButtons()
            getBinding.cbReceiptsFavorites.isChecked = false
        }
        getBinding.btnApply.setOnClickListener { notifyAndDismiss() }
    }

    private fun expandBottomSheet(dialog: DialogInterface) {
        // design_bottom_sheet is the Material dialog's sheet container; if it is missing, the
        // sheet keeps its default state.
        val bottomSheet = (dialog as BottomSheetDialog)
            .findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupRecycler(recyclerView: RecyclerView, adapter: RecyclerViewAdapter) {
        val flexboxLayoutManager = SparFlexboxLayoutManager(context).apply {
            setScrollingEnabled(true)
            // row direction, items packed at the start
            flexDirection = 0
            justifyContent = 0
        }
        recyclerView.apply {
            layoutManager = flexboxLayoutManager
            this.adapter = adapter
        }
    }

    /**
     * Rebuilds the whole row, giving each button its selected state and this fragment as listener
     * so taps reach onFilterSelected.
     */
    private fun refreshYearButtons() {
        yearsAdapter.clear()
        filterManager?.yearOptionsList?.forEach { year ->
            yearsAdapter.add(ReceiptFilterButtonItem(year, filterManager!!.isSelected(year, ReceiptFilterButtonType.YEAR), ReceiptFilterButtonType.YEAR, this))
        }
        yearsAdapter.notifyDataSetChanged()
    }

    private fun refreshMonthButtons() {
        monthsAdapter.clear()
        filterManager?.monthOptionsList?.forEach { month ->
            monthsAdapter.add(ReceiptFilterButtonItem(month, filterManager!!.isSelected(month, ReceiptFilterButtonType.MONTH), ReceiptFilterButtonType.MONTH, this))
        }
        monthsAdapter.notifyDataSetChanged()
    }

    private fun refreshStoreButtons() {
        storesAdapter.clear()
        filterManager?.storeOptionsList?.forEach { store ->
            storesAdapter.add(ReceiptFilterButtonItem(store, filterManager!!.isSelected(store, ReceiptFilterButtonType.STORE), ReceiptFilterButtonType.STORE, this))
        }
        storesAdapter.notifyDataSetChanged()
    }

    /**
     * Only the row of the tapped type is redrawn, because a toggle changes just that group's
     * choices.
     */
    override fun onFilterSelected(title: String, type: ReceiptFilterButtonType) {
        when (type) {
            ReceiptFilterButtonType.YEAR -> {
                filterManager?.toggleYear(title)
                refreshYearButtons()
            }
            ReceiptFilterButtonType.MONTH -> {
                filterManager?.toggleMonth(title)
                refreshMonthButtons()
            }
            ReceiptFilterButtonType.STORE -> {
                filterManager?.toggleStore(title)
                refreshStoreButtons()
            }
        }
    }

    private fun toggleFavoritesOnly() {
        // The checkbox flips first and its new value is then copied into the manager, so the two
        // always agree after a tap.
        getBinding.cbReceiptsFavorites.isChecked = !getBinding.cbReceiptsFavorites.isChecked
        filterManager?.favoritesOnly = getBinding.cbReceiptsFavorites.isChecked
    }

    private fun notifyAndDismiss() {
        // Hands over the same manager instance that was edited, which is null when none was
        // loaded.
        listener?.onFilterChanged(filterManager)
        dialog?.dismiss()
    }

    companion object {
        /**
         * One key serves both the arguments and the saved state.
         */
        private const val KEY_FILTER = "DigitalReceiptsFragment.filter"
    }
}
