/*
 * Holds the year, month and store options for filtering receipts, the user's current choices in
 * each group and a favorites-only flag, and decides whether a receipt passes. loadOptions rebuilds
 * the option lists and puts the "all" label into any empty choice list. The toggle methods and
 * reset edit the choices, while matches, hasActiveFilters and isSelected read them. Choices are
 * plain display strings, so a receipt counts only when its year, short month or shop name equals
 * the option text exactly. The instance travels through bundles as a Parcelable, and the copy
 * constructor gives a separate set of lists.
 */
package plus.spar.si.ui.receipts

import android.os.Parcelable

import hu.spar.mobile.R

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import plus.spar.si.SparApplication
import plus.spar.si.api.receipt.DigitalReceiptShopType
import plus.spar.si.api.receipt.Receipt

@Parcelize
class ReceiptsFilterManager(
    val yearOptionsList: MutableList<String>,
    val monthOptionsList: MutableList<String>,
    val storeOptionsList: MutableList<String>,
    private val selectedYearsList: MutableList<String>,
    private val selectedMonthList: MutableList<String>,
    private val selectedStoreList: MutableList<String>,
    var favoritesOnly: Boolean
) : Parcelable {

    /**
     * Starts with every list empty and favorites off; the choice lists stay empty until
     * loadOptions, a toggle or reset fills them.
     */
    constructor() : this(
        mutableListOf(),
        mutableListOf(),
        mutableListOf(),
        mutableListOf(),
        mutableListOf(),
        mutableListOf(),
        false
    )

    /**
     * Each list is copied with toMutableList, so toggling choices on the copy leaves the source's
     * lists untouched.
     */
    constructor(filterManager: ReceiptsFilterManager) : this(
        yearOptionsList = filterManager.yearOptionsList.toMutableList(),
        monthOptionsList = filterManager.monthOptionsList.toMutableList(),
        storeOptionsList = filterManager.storeOptionsList.toMutableList(),
        selectedYearsList = filterManager.selectedYearsList.toMutableList(),
        selectedMonthList = filterManager.selectedMonthList.toMutableList(),
        selectedStoreList = filterManager.selectedStoreList.toMutableList(),
        favoritesOnly = filterManager.favoritesOnly
    )

    // Label of the "all" option; a selection containing it matches everything
    @IgnoredOnParcel
    private val allLabel = SparApplication.getInstance().getString(R.string.filter_all)

    /**
     * Clears the three option lists and builds them again, so calling it again drops years no
     * longer present, but it keeps existing choices and only seeds empty ones. Null receipts leave
     * the year options as just "all".
     */
    fun loadOptions(receipts: List<Receipt>?) {
        yearOptionsList.clear()
        monthOptionsList.clear()
        storeOptionsList.clear()

        // "all" goes first in every option list, so it shows as the first button of each row.
        yearOptionsList.add(allLabel)

        // The twelve month options are fixed labels in calendar order and do not depend on the
        // receipts.
        monthOptionsList.apply {
            add(allLabel)
            add(SparApplication.getInstance().getString(R.string.filter_jan))
            add(SparApplication.getInstance().getString(R.string.filter_feb))
            add(SparApplication.getInstance().getString(R.string.filter_mar))
            add(SparApplication.getInstance().getString(R.string.filter_apr))
            add(SparApplication.getInstance().getString(R.string.filter_may))
            add(SparApplication.getInstance().getString(R.string.filter_jun))
            add(SparApplication.getInstance().getString(R.string.filter_jul))
            add(SparApplication.getInstance().getString(R.string.filter_aug))
            add(SparApplication.getInstance().getString(R.string.filter_sep))
            add(SparApplication.getInstance().getString(R.string.filter_oct))
            add(SparApplication.getInstance().getString(R.string.filter_nov))
            add(SparApplication.getInstance().getString(R.string.filter_dec))
        }

        storeOptionsList.apply {
            add(allLabel)
            // One store option per shop type, in the enum's declaration order.
            DigitalReceiptShopType.entries.forEach { shopType ->
                add(shopType.getName())
            }
        }

        // Years keep the order in which they first appear, skipping nulls and repeats; receipts
        // from 2023, 2024 and 2023 give [all, 2023, 2024].
        receipts?.forEach { receipt ->
            val year = receipt.year
            if (year != null && !yearOptionsList.contains(year)) {
                yearOptionsList.add(year)
            }
        }

        // Seeding only empty lists keeps a restored or copied choice intact.
        if (selectedYearsList.isEmpty()) selectedYearsList.add(allLabel)
        if (selectedMonthList.isEmpty()) selectedMonthList.add(allLabel)
        if (selectedStoreList.isEmpty()) selectedStoreList.add(allLabel)
    }

    fun toggleYear(year: String) {
        toggleSelection(selectedYearsList, year)
    }

    fun toggleMonth(month: String) {
        toggleSelection(selectedMonthList, month)
    }

    fun toggleStore(store: String) {
        toggleSelection(selectedStoreList, store)
    }

    // Picking "all" clears the other choices; removing the last choice falls back to "all"
    private fun toggleSelection(selectedItems: MutableList<String>, item: String) {
        if (item == allLabel) {
            selectedItems.clear()
            selectedItems.add(allLabel)
        } else {
            // Removing "all" first stops a specific choice from sitting beside it. From [all],
            // toggling "2024" gives [2024]; toggling "2024" again empties the list, which falls
            // back to [all].
            selectedItems.remove(allLabel)
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
                if (selectedItems.isEmpty()) selectedItems.add(allLabel)
            } else {
                selectedItems.add(item)
            }
        }
    }

    /**
     * Resets only the choices and the favorites flag; the option lists stay as loaded.
     */
    fun reset() {
        selectedYearsList.clear()
        selectedYearsList.add(allLabel)
        selectedMonthList.clear()
        selectedMonthList.add(allLabel)
        selectedStoreList.clear()
        selectedStoreList.add(allLabel)
        favoritesOnly = false
    }

    /**
     * An empty list counts as inactive, just like a list holding "all"; any concrete choice or the
     * favorites flag makes this true.
     */
    fun hasActiveFilters(): Boolean {
        return (selectedYearsList.isNotEmpty() && !selectedYearsList.contains(allLabel)) ||
            (selectedMonthList.isNotEmpty() && !selectedMonthList.contains(allLabel)) ||
            (selectedStoreList.isNotEmpty() && !selectedStoreList.contains(allLabel)) ||
            favoritesOnly
    }

    fun isSelected(title: String, type: ReceiptFilterButtonType): Boolean = when (type) {
        ReceiptFilterButtonType.YEAR -> selectedYearsList.contains(title)
        ReceiptFilterButtonType.MONTH -> selectedMonthList.contains(title)
        ReceiptFilterButtonType.STORE -> selectedStoreList.contains(title)
    }

    /**
     * Groups combine with AND and the values inside a group with OR. A group passes when "all" is
     * chosen or the receipt's value is among the choices, and an empty choice list passes nothing.
     */
    fun matches(receipt: Receipt): Boolean {
        if (!selectedYearsList.contains(allLabel) && !selectedYearsList.contains(receipt.year)) {
            return false
        }
        if (!selectedMonthList.contains(allLabel) && !selectedMonthList.contains(receipt.monthShort)) {
            return false
        }
        // The shop type is turned into the same getName text that loadOptions used for the store
        // options.
        if (!selectedStoreList.contains(allLabel) &&
            !selectedStoreList.contains(
                DigitalReceiptShopType.fromValue(receipt.shopType).getName()
            )
        ) {
            return false
        }
        // With favoritesOnly off every receipt that got this far passes; with it on only favorites
        // do.
        return !favoritesOnly || receipt.isFavorite
    }
}
