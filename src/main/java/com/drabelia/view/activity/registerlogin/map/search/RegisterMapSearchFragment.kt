/*
 * Lets the user type an address, asks the injected presenter for predictions while typing, and
 * shows them in a list through AddressSearchAdapter. Choosing a prediction or pressing Done pops
 * this fragment off the back stack. It then hands the text and the result of
 * getLocationFromAddress to the RegisterMapFragmentCallback. Injection runs in onViewCreated
 * before the text watcher is attached, so every watcher call finds the presenter set. Text given
 * through setAddress is written into the field again on each onResume.
 */
package com.drabelia.view.activity.registerlogin.map.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.fontview.FontAppCompatEditText
import com.drabelia.R
import com.drabelia.injector.components.DaggerRegisterMapFragmentComponent
import com.drabelia.injector.modules.RegisterMapFragmentModule
import com.drabelia.utils.getLocationFromAddress
import com.drabelia.utils.visible
import com.drabelia.view.activity.registerlogin.map.RegisterMapContract
import com.drabelia.view.activity.registerlogin.map.adapter.AddressSearchAdapter
import com.drabelia.view.activity.registerlogin.map.callback.RegisterMapFragmentCallback
import com.drabelia.view.base.fragment.BaseFragment
import javax.inject.Inject

class RegisterMapSearchFragment : BaseFragment(), RegisterMapContract.View, TextWatcher,
    AddressSearchAdapter.AddressSearchAdapterCallbacks {
    private var mCallbacks: RegisterMapFragmentCallback? = null
    /**
     * Set in onTextChanged and read in afterTextChanged of the same edit. It is true when the edit
     * removed more characters than it added.
     */
    private var isDeleting = false
    /**
     * Never cleared, so each resume replaces whatever was typed with this text.
     */
    private var mSearchText: String? = null
    /**
     * Created on the first prediction result and then reused, so later results go through
     * submitList diffing.
     */
    private var mAdapter: AddressSearchAdapter? = null
    @Inject
    lateinit var mPresenter: RegisterMapContract.Presenter

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeInjector()

        requireView().findViewById<FontAppCompatEditText>(R.id.map_address).addTextChangedListener(this)

        // Done
        requireView().findViewById<FontAppCompatEditText>(R.id.map_address).setOnEditorActionListener { v, actionId, _ ->
            if ((actionId == EditorInfo.IME_ACTION_DONE)) {
                // Done treats the typed text as a chosen address, the same as a tapped prediction.
                onItemSelected(v.text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default Done handling
            // also runs.
            false
        }

        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_map_search, container, false)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<FontAppCompatEditText>(R.id.map_address).requestFocus()
        requireView().findViewById<FontAppCompatEditText>(R.id.map_address).performClick()

        if (mSearchText != null){
            // Clearing counts as a deletion, so it sends no request. The append is then a pure
            // insertion, which resets isDeleting, and may request predictions for the restored
            // text.
            fontAppCompatEditText.text?.clear()
            fontAppCompatEditText.text?.append(mSearchText)
        }

        showKeyboard(fontAppCompatEditText)
    }

    override fun onAddressPredictionsSuccess(predictions: List<String>) {
        // The list is made visible when predictions arrive.
        visible(requireView().findViewById<RecyclerView>(R.id.map_address_list))

        if (mAdapter == null){
            mAdapter = AddressSearchAdapter(this)
            requireView().findViewById<RecyclerView>(R.id.map_address_list).adapter = mAdapter
        }
        mAdapter?.submitList(predictions)
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // In TextWatcher, p2 is the number of characters replaced and p3 the number of new
        // characters.
        val lengthBefore = p2
        val lengthAfter = p3

        // For example, typing one letter gives 0 before and 1 after, which is not deleting. A
        // backspace gives 1 before and 0 after, which is deleting.
        isDeleting = lengthBefore > lengthAfter
    }

    override fun afterTextChanged(p0: Editable) {
        // Predictions are requested only when the trimmed length is even or at least 8, for
        // example 0, 2, 4, 6, 8, 9, 10. Short input therefore queries on every second character,
        // and the untrimmed text is what gets sent.
        if (p0.toString().trim { it <= ' ' }.length % 2 == 0 || p0.toString().trim { it <= ' ' }.length >= 8) {
            // Deleting never triggers a request, even when the new length qualifies.
            if (!isDeleting) {
                mPresenter.getAddressesPredictions(p0.toString())
            }
        }
    }

    override fun onItemSelected(item: String) {
        // Selections arriving while the fragment is not visible are dropped.
        if (isVisible) {
            getActivity()?.getSupportFragmentManager()?.popBackStack()
            // The callback type accepts a null Address, and it always receives the raw selected
            // text as the description.
            mCallbacks?.onAddressSet(getLocationFromAddress(context!!, item), item)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * Looked up on each access, so it throws unless the fragment currently has a view.
     */
    private val fontAppCompatEditText: FontAppCompatEditText
        get() = requireView().findViewById(R.id.map_address)

    override fun initializeInjector() {
        // Builds the component from the application's use-case component, with this fragment
        // passed into the module. The inject call then fills mPresenter.
        DaggerRegisterMapFragmentComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .registerMapFragmentModule(RegisterMapFragmentModule(this))
                .build()
                .inject(this)
    }

    companion object {
        fun newInstance(callback: RegisterMapFragmentCallback): RegisterMapSearchFragment {
            val mapSearchFragment = RegisterMapSearchFragment()
            mapSearchFragment.setCallback(callback)

            return mapSearchFragment
        }
    }

    internal fun setCallback(callback: RegisterMapFragmentCallback) {
        this.mCallbacks = callback
    }

    fun setAddress(address: String?){
        // A null argument leaves any earlier stored text unchanged.
        address?.let { mSearchText = it }
    }

}
