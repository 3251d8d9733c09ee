/*
 * Lets the user pick a country, then stores that country's server addresses and closes. One loader
 * callbacks object serves two loader ids: 3874 fetches the country list, which is sorted by first
 * letter, shown and indexed for the letter guide line, and 3875 fetches the domain of the chosen
 * country. Typing in the search box swaps the list adapter for a filtered name search, and Cancel
 * swaps it back. `onCreate` must inflate the extra layout before `init` looks up its views, and
 * `init` builds both adapters before `getData` starts the first load.
 */
package com.calterio.weiju.ui.account

import android.app.LoaderManager
import android.content.Context
import android.content.Loader
import android.os.Bundle
import android.os.IBinder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cynonex.weiju.R
import com.cynonex.weiju.evapi.EvApiInterface
import com.cynonex.weiju.evapi.resp.xzj.resp.Country
import com.cynonex.weiju.evapi.resp.xzj.resp.ServerData
import com.cynonex.weiju.http.HttpConfig
import com.calterio.weiju.error.WeijuResult
import com.calterio.weiju.loader.lite.AccountLoader
import com.calterio.weiju.settings.SettingsUtility
import com.calterio.weiju.ui.activity.BaseActivity
import com.calterio.weiju.ui.widget.GuideLineView
import com.calterio.weiju.utils.ProgressUtility
import com.calterio.weiju.utils.ScreenUtil
import com.calterio.weiju.utils.ToastUtility
import java.util.Locale

class PhoneZoneNumActivity : BaseActivity() {

    /**
     * Saved domain read in `onCreate`; its name fills the current-country label and its code
     * preselects a row.
     */
    private var serverData: ServerData? = null
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycle_view) }
    private val guideLine: GuideLineView by lazy { findViewById<GuideLineView>(R.id.guide_line) }
    lateinit var adapter: PhoneZoneNumAdapter
    private lateinit var searchAdapter: SearchAdapter
    /**
     * Replaced as a whole when the list arrives; the scroll listener and `initIndexMap` index into
     * it, so its order must match what the adapter shows.
     */
    var datas = ArrayList<Country>()
    /**
     * Guide-line letter index to first list position, filled by `initIndexMap`.
     */
    private val indexMap = HashMap<Int, Int>()
    var isChinese: Boolean = true
    /**
     * Last picked country; only its name is taken from it when the 3875 result builds the saved
     * `ServerData`.
     */
    var country: Country? = null

    private lateinit var itemDecoration: PhoneZoneNumItemDecoration

    /**
     * 控制是否是启动期间, true的话 禁用返回键
     */
    private var launcher: Boolean = false

    /**
     * Both loads share these callbacks, so each branch is chosen by `loader.id`.
     */
    private val mXZJAccountLoaderCallbacks = object : LoaderManager.LoaderCallbacks<WeijuResult> {

        override fun onCreateLoader(id: Int, args: Bundle): Loader<WeijuResult> {
            ProgressUtility.showProgress(this@PhoneZoneNumActivity, id)
            return AccountLoader(this@PhoneZoneNumActivity, args)
        }

        override fun onLoadFinished(loader: Loader<WeijuResult>, result: WeijuResult) {
            // Destroying the loader here means a later `initLoader` with the same id starts a new
            // load instead of returning this cached result.
            loaderManager.destroyLoader(loader.id)
            ProgressUtility.dismissProgress()
            when (loader.id) {
                // country list
                3874 -> {
                    if (result.isLocalCode()) {
                        // `sortBy` keeps equal keys in their loaded order and compares only the
                        // first letter, so `Chile` and `China` keep whatever order the loader gave
                        // them.
                        datas = (loader as AccountLoader).getCountryList() as ArrayList<Country>
                        if (datas.size > 1) {
                            datas.sortBy {
                                if (isChinese) {
                                    it.pinyin.first().toUpperCase()
                                } else {
                                    it.en.first().toUpperCase()
                                }
                            }
                        }
                        adapter.setNewData(datas)
                        // Must follow the sort, because the index records positions in the sorted
                        // list.
                        initIndexMap()
                    } else {
                        ToastUtility.showToast(this@PhoneZoneNumActivity, result.message)
                    }
                }
                // domain info of the chosen country
                3875 -> {
                    if (result.isLocalCode()) {
                        val domain = (loader as AccountLoader).getCountryDomain()
                        // The suffixes are appended to the loader's domain object before the saved
                        // data is built, so every later use below sees the suffixed addresses.
                        domain.weijuSDKAddress += "/V1.0"
                        domain.saasAddress += "/api/"
                        val data = ServerData(country?.name, domain.countryCode, domain.saasAddress, domain.weijuSDKAddress)
                        // Saved first, then the HTTP base URL and the cloud address and port are
                        // set from the same data, and only then does the screen close.
                        SettingsUtility.saveDomain(this@PhoneZoneNumActivity, data)
                        HttpConfig.initUrl(data.weijuSDKAddress)
                        EvApiInterface.instance().setCloudInfo(data.saasAddress,
                                resources.getInteger(R.integer.application_cloud_port))
                        finish()
                    } else {
                        ToastUtility.showToast(this@PhoneZoneNumActivity, result.message)
                    }
                }
            }
        }

        override fun onLoaderReset(loader: Loader<WeijuResult>) {
        }

    }

    override fun onBackPressed() {
        // While started with the `launcher` extra set, Back does nothing, so the user must pick a
        // country.
        if (launcher) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = SettingsUtility.getLanguageCode(applicationContext)
        // A code such as "zh_CN" selects pinyin sorting and pinyin letters.
        isChinese = language.contains("zh")
        serverData = SettingsUtility.getServerDomain(this)
        if (intent.hasExtra("launcher")) {
            launcher = intent.getBooleanExtra("launcher", false)
        }
        setTitle(R.string.choose_country)
        addOtherView()
        init()

    }

    override fun onResume() {
        super.onResume()
        val language = SettingsUtility.getLanguageCode(applicationContext)
        // Only the flag is refreshed here; the sort order and the letter index change only when
        // the country list loads again.
        isChinese = language.contains("zh")
    }

    private fun addOtherView() {
        // The inflated layout goes into the base activity's `emptyContainer`; `init` finds the
        // search box and labels inside it.
        val view = layoutInflater.inflate(R.layout.layout_login_phone_zone, null)
        val emptyContainer = findViewById<ViewGroup>(R.id.emptyContainer)
        emptyContainer.addView(view)
    }

    private fun getData() {
        val args = Bundle()
        loaderManager.destroyLoader(3874)
        loaderManager.initLoader(3874, args, mXZJAccountLoaderCallbacks)
    }

    private fun hideKeyboard(binder: IBinder?) {
        // A view that is not attached has a null token, so nothing is hidden in that case.
        if (binder != null) {
            val mInputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun init() {
        findViewById<TextView>(R.id.text_country).text = serverData?.name
        findViewById<EditText>(R.id.edit_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (findViewById<EditText>(R.id.edit_search).layoutParams as RelativeLayout.LayoutParams).marginEnd = ScreenUtil.dpToPx(this@PhoneZoneNumActivity, 95f)
                findViewById<EditText>(R.id.edit_search).requestLayout()
                findViewById<TextView>(R.id.text_cancel).visibility = View.VISIBLE

            }
        })
        findViewById<EditText>(R.id.edit_search).requestFocus()
        findViewById<TextView>(R.id.text_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard(findViewById<TextView>(R.id.text_cancel).windowToken)
                recyclerView.adapter = adapter
                guideLine.visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_cancel).visibility = View.INVISIBLE

                // Clearing the text fires `afterTextChanged` with blank text, which returns at
                // once, so the full adapter set above stays.
                findViewById<EditText>(R.id.edit_search).setText("")
                (findViewById<EditText>(R.id.edit_search).layoutParams as RelativeLayout.LayoutParams).marginEnd = ScreenUtil.dpToPx(this@PhoneZoneNumActivity, 35f)

            }
        })
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Blank text leaves whichever adapter is showing; deleting the query by hand keeps
                // the last search results on screen.
                if (editable.toString().isBlank()) {
                    return
                }

                val searchList = ArrayList<Country>()
                searchList.addAll(datas)
                // Case-insensitive match anywhere in the name, so "ina" matches "China". The
                // filter builds a new list, so `datas` is left as it was.
                searchAdapter.setNewData(searchList.filter { it.name.contains(editable.toString(), true) })

                recyclerView.adapter = searchAdapter
                guideLine.visibility = View.INVISIBLE

            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Gets the still-empty `datas` list and the language flag as they are at this point.
        adapter = PhoneZoneNumAdapter(R.layout.item_phone_zone_dto, datas, isChinese)
        searchAdapter = SearchAdapter(ArrayList<Country>())
        adapter.setSelectedNum(serverData?.code)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(applicationContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        itemDecoration = PhoneZoneNumItemDecoration(applicationContext)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                // The `-1` check runs only after `isSplitLine` has already received the position.
                if (adapter.isSplitLine(position, true)) {
                    if (position == -1) {
                        return
                    }
                    if (!isChinese) {
                        // Letter to guide index, e.g. 'C' - 'A' + 1 = 3, the same numbering
                        // `initIndexMap` uses.
                        guideLine.mSelectItem = datas[position].en.first().toUpperCase() - 'A' + 1
                    } else {
                        datas[position].pinyin?.let {
                            guideLine.mSelectItem = it.toUpperCase(Locale.getDefault()).toCharArray()[0] - 'A' + 1
                        }

                    }
                }
            }
        })
        guideLine.setListener(object : GuideLineView.GuideChangeListener {
            override fun onLetterChange(index: Int) {
                // Letters that no country starts with have no key, so tapping them does not
                // scroll.
                indexMap[index]?.let {
                    recyclerView.scrollToPosition(it)
                }
            }
        })
        // Starts the same domain load under the same bundle key as a tap on the full list.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            country = searchAdapter.getItem(position)
            val args = Bundle()
            args.putString("extra.country.code", country?.code)
            loaderManager.destroyLoader(3875)
            loaderManager.initLoader(3875, args, mXZJAccountLoaderCallbacks)
        }
        adapter.setListener(object : PhoneZoneNumAdapter.OnItemSelectListener {
            override fun onItemSelect(data: Country) {
                country = data
                val args = Bundle()
                args.putString("extra.country.code", data.code)
                loaderManager.destroyLoader(3875)
                loaderManager.initLoader(3875, args, mXZJAccountLoaderCallbacks)

            }

        })

        // Runs last because `onLoadFinished` calls into `adapter`, which must already be built.
        getData()
    }

    /**
     * Maps a guide-line index (letter - 'A' + 1, so 'A' -> 1, 'C' -> 3) to the first list position
     * with that letter, with key 0 always pointing at position 0. Sorted first letters A,B,B,C
     * give {0:0, 1:0, 2:1, 3:3}. Assumes datas is already sorted by the same key.
     */
    fun initIndexMap() {
        // Cleared so that a reload leaves no positions from the earlier list.
        indexMap.clear()
        indexMap[0] = 0
        // '#' matches no letter, so the first item always counts as a new letter.
        var oldChar = '#'
        // Starts at 0 so the first item is also stored under its own letter.
        for (i in 0 until datas.size) {
            if (isChinese) {
                val upperCase = datas[i]?.pinyin?.toUpperCase(Locale.getDefault())?.toCharArray()?.get(0)
                if (upperCase != oldChar) {
                    // A country with no pinyin is skipped without changing `oldChar`, so it does
                    // not break the current letter run.
                    oldChar = upperCase ?: continue
                    indexMap[oldChar - 'A' + 1] = i
                }
            } else {
                val upperCase = datas[i].en?.first()?.toUpperCase()
                if (upperCase != oldChar) {
                    oldChar = upperCase ?: continue
                    indexMap[oldChar - 'A' + 1] = i
                }
            }
        }
    }

    /**
     * Shows only each country's name from the filtered list; clicks on it are handled in `init`.
     */
    class SearchAdapter(data: ArrayList<Country>) : BaseQuickAdapter<Country, BaseViewHolder>(R.layout.item_phone_zone, data) {
        override fun convert(viewHolder: BaseViewHolder, country: Country?) {
            viewHolder.setText(R.id.name, country?.name)
        }

    }

}
