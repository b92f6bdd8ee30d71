/*
 * Shows a bottom sheet with a two-column grid of countries, reports the tapped country through
 * onCountrySelected and then closes. newInstance packs the title and list into the arguments,
 * onCreate reads them back, and onViewCreated binds the title, the close button and the grid.
 * onStart makes the container backgrounds transparent and, after layout, sets the sheet to open at
 * the full height of its content. The callback is not stored in the arguments, so the caller must
 * set it on the instance, and it does not survive the system recreating the fragment.
 */
package com.ixradex.feature.register.fragment

import app.ui.adapter2.CountryAdapter
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.ixradex.feature.foundation.bean.CountryItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.RegionSheetBinding
import decoration.SpaceItemDecoration
import ext.clsOnclick
import app.res4.ViewIds
import theme.ThemeRes
import density.dpToPx

class RegionSelectionBottomSheet : BottomSheetDialogFragment() {

    private var _binding: RegionSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var title: String? = null
    private var countries: ArrayList<CountryItem>? = null

    private var countryAdapter: CountryAdapter? = null

    /**
     * Invoked before dismiss; if it is null, tapping a country only closes the sheet.
     */
    var onCountrySelected: ((CountryItem) -> Unit)? = null

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_COUNTRIES = "countries"
        /**
         * Data goes into the arguments rather than a constructor so the system can restore it when
         * it recreates the fragment.
         */
        fun newInstance(title: String, countries: ArrayList<CountryItem>): RegionSelectionBottomSheet {
            return RegionSelectionBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putParcelableArrayList(ARG_COUNTRIES, countries)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE)
            // Stays null if the arguments lack the key; initRecyclerView then shows an empty grid.
            countries = it.getParcelableArrayList(ARG_COUNTRIES)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), ThemeRes.bottomSheetDialogTheme)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RegionSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)
            ?.findViewById<View>(ViewIds.bottomSheetContainer)
            ?.setBackgroundColor(Color.TRANSPARENT)
        // Adjust the sheet's behavior once the content has been laid out
        view?.post {
            // Posting waits until layout has run, so measuredHeight is real. The parent is the
            // sheet container, whose CoordinatorLayout params carry the BottomSheetBehavior; if
            // any cast fails, the behavior step is skipped.
            val parentView = view?.parent as? View ?: return@post
            val coordinatorLayoutParams = parentView.layoutParams as? CoordinatorLayout.LayoutParams
            val bottomSheetBehavior = coordinatorLayoutParams?.behavior as? BottomSheetBehavior<*>
            bottomSheetBehavior?.let {
                // With collapsed skipped, dragging down hides the sheet instead of stopping at a
                // collapsed state, and a peek height equal to the measured content height shows
                // all of the content at once.
                it.setSkipCollapsed(true)
                it.setPeekHeight(view?.measuredHeight ?: 0)
            }
            parentView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // A null list becomes an empty grid rather than a crash.
        val safeData = countries ?: emptyList()
        countryAdapter = CountryAdapter(safeData, { item ->
            onCountrySelected?.invoke(item)
            // The selection is delivered before dismissing, so the callback runs while the
            // fragment is still attached.
            dismiss()
        })
        binding.rvCountry.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = countryAdapter
            // The 12 dp spacing is converted to pixels for the current screen density.
            addItemDecoration(SpaceItemDecoration(12.dpToPx(), 2))
        }
    }

    private fun initView() {
        binding.tvTitle.text = title
        binding.ivClose.clsOnclick {
            dismiss()
        }
    }

}
