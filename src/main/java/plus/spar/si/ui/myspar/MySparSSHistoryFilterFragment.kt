/*
 * Shows a list of transaction-history filters read from the arguments, with an "All" entry first,
 * and stores the picked one through SettingsManager. Tapping an entry saves it, sets RESULT_OK on
 * the host activity and finishes it. The binding exists only between createContentView and
 * onDestroyView.
 */
package plus.spar.si.ui.myspar

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewUtils
import app.error.HistoryFilterItem
import app.ui.binding.HistoryFilterBinding
import hu.spar.mobile.R
import plus.spar.si.api.SettingsManager
import plus.spar.si.ui.BaseFragment
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class MySparSSHistoryFilterFragment : BaseFragment() {

	private var _binding: HistoryFilterBinding? = null
	private val binding get() = _binding!!

	/**
	 * Both are read from the arguments in onViewCreated; when the choice list is missing, only the
	 * All entry is shown.
	 */
	private var choices: ArrayList<String>? = null
	private var selectedFilter: String? = null

	private var adapter: RecyclerViewAdapter? = null

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = HistoryFilterBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	private fun applyFilter(newFilter: String) {
		// Picking All stores an empty string, which populateFilters treats like null as All being
		// selected; any other name is stored as is.
		SettingsManager.setSSFilter(
			if (newFilter == getString(R.string.my_spar_ssh_filter_name_all)) {
				""
			} else {
				newFilter
			}
		)
		
		activity?.setResult(Activity.RESULT_OK)
		activity?.finish()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		choices = arguments?.getStringArrayList("SSHistoryFilterChoices")
		selectedFilter = arguments?.getString("SSHistorySelectedFilter")

		// The adapter returned by setupVerticalList receives the items added in populateFilters.
		adapter = ViewUtils.setupVerticalList(context, binding.list)

		populateFilters()
	}

	private fun populateFilters() {
		val allFilterItemTitle = getString(R.string.my_spar_ssh_filter_name_all)

		// All is marked selected when the stored filter is null or empty.
		adapter?.add(
			HistoryFilterItem(
				allFilterItemTitle,
				selectedFilter.isNullOrEmpty(),
				{
					applyFilter(allFilterItemTitle)
				}
			)
		)

		// Each choice is marked selected only when it matches selectedFilter exactly as a string.
		choices?.forEach { filterName ->
			adapter?.add(
				HistoryFilterItem(
					filterName,
					filterName == selectedFilter,
					{
						applyFilter(filterName)
					}
				)
			)
		}
	}
}
