/*
 * Runs DNS lookups from a single screen and shows their results. The user types a host, picks a
 * record type from one tab bar and a resolver from another, and taps the FAB. loadDnsDataAsync
 * then queries the shared DnsLookup instance on the IO dispatcher and fills either the answer
 * panel, through a delegate adapter, or an error panel. The resolver the next search will use
 * lives in dnsServerSearchItem. setupTabs and onTabSelected set it, and whether the resolver list
 * is open is persisted through dnsRepository. All views are fetched through findCachedView. A
 * flexible Play in-app update is checked at startup and on resume, and once it has downloaded the
 * user is offered a restart.
 */
package com.quamevan.dnsdig

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamevan.dnsdig.adapter.AaaaRecordAdapter
import com.quamevan.dnsdig.adapter.AnyRecordDelegate
import com.quamevan.dnsdig.adapter.ARecordDelegate
import com.quamevan.dnsdig.adapter.CnameRecordDelegate
import com.quamevan.dnsdig.adapter.LocRecordDelegate
import com.quamevan.dnsdig.adapter.MxRecordDelegate
import com.quamevan.dnsdig.adapter.NsRecordDelegate
import com.quamevan.dnsdig.adapter.PtrRecordDelegate
import com.quamevan.dnsdig.adapter.RpRecordDelegate
import com.quamevan.dnsdig.adapter.SoaRecordDelegate
import com.quamevan.dnsdig.adapter.SrvRecordDelegate
import com.quamevan.dnsdig.adapter.TxtRecordDelegate
import com.quamevan.dnsdig.data.DnsServer
import com.quamevan.dnsdig.data.DnsServerList
import com.quamevan.dnsdig.data.HostRepository
import com.quamevan.dnsdig.data.SettingsRepository
import com.quamevan.dnsdig.lookup.DnsLookup.INSTANCE as DnsLookup
import com.quamevan.dnsdig.lookup.DnsResponse
import com.quamevan.dnsdig.lookup.DnsType
import com.quamevan.dnsdig.lookup.LookupStatus
import com.quamevan.dnsdig.model.TtlProvider
import com.quamevan.dnsdig.ui.Dialogs
import com.quamevan.dnsdig.ui.Links
import com.quamevan.dnsdig.util.HostClassifier
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.android.inject
import timber.log.Timber

class MainActivity : AppCompatActivity(), CoroutineScope, InstallStateUpdatedListener {

    /**
     * Request code for EditResolversActivity. onActivityResult matches it to rebuild the resolver
     * tabs; the update flow uses 17362 instead.
     */
    private val editResolversRequestCode = 1
    /**
     * Koin's inject() delegates resolve lazily, so each repository is created on first access
     * rather than at construction.
     */
    val dnsRepository: DnsServerList by inject()
    val searchRepository: HostRepository by inject()
    val settingsRepository: SettingsRepository by inject()
    /**
     * Whether the resolver TabLayout is open. The toggle button, onTabSelected and onTabReselected
     * all flip it and then save it to dnsRepository; onCreate reads it back.
     */
    var tabListVisible = true
    /**
     * Built in onCreate and set to null in onDestroy. loadDnsDataAsync dereferences it with !!, so
     * it relies on onCreate having run.
     */
    private var answerAdapter: ListDelegationAdapter<List<*>>? = null
    /**
     * Set when the trailing "more" tab opens the resolver editor. On return, setupTabs re-selects
     * a server tab, and onTabSelected sees this flag, skips the hide animation and clears it.
     */
    var editResolversPending = false
    /**
     * Both lateinit fields are assigned in onCreate; onResume and onDestroy use appUpdateManager
     * without a check.
     */
    private lateinit var firebaseAnalytics : FirebaseAnalytics
    private lateinit var appUpdateManager : AppUpdateManager

    /**
     * The activity's coroutineContext delegates to this MainScope, so launch() in the FAB handler
     * runs on the main thread and cancel() in onDestroy stops pending searches.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Resolver for the next lookup, read by loadDnsDataAsync. setupTabs assigns it in onCreate
     * before the FAB listener exists, so no search can run while it is still uninitialized.
     */
    lateinit var dnsServerSearchItem: DnsServer

    /**
     * Registers the activity for install-state callbacks first, so onStateUpdate can report
     * DOWNLOADED. It then queries update info asynchronously and starts the flow only when an
     * update is available and the FLEXIBLE type is allowed; otherwise nothing happens.
     */
    private fun setupAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    startUpdateFlow(appUpdateInfo)
                }
            }
        }
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        // 17362 is the request code that onActivityResult checks to log a cancelled or failed
        // update.
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 17362)
    }

    override fun onStateUpdate(installState: InstallState) {
        // Only the DOWNLOADED state is acted on; progress and other states are ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar()
        }
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the passed view, the clicked FAB, and flag 0 hides the
        // keyboard unconditionally.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Puts the screen into a busy state, reads the chosen type and host on the main thread, and
     * runs the lookup inside withContext(IO). It then reads the outcome back from DnsLookup's
     * getters, not from a return value, and shows either the error panel or the answers. If the
     * scope is cancelled, the blocking lookup is not interrupted, but withContext throws on
     * return, so the UI code after it is skipped.
     */
    @SuppressLint("SetTextI18n")
    suspend fun loadDnsDataAsync() {

        val answerLayout = findCachedView<ConstraintLayout>(ViewIds.answerLayoutId)
        val errorTextView = findCachedView<TextView>(ViewIds.errorTextViewId)
        val answersNumTextView = findCachedView<TextView>(ViewIds.textViewRecordNum)
        val progressBar : ProgressBar = findCachedView(ViewIds.progressBar)
        val startSearchFab : FloatingActionButton = findCachedView(ViewIds.fabButton)
        val tabLayout: TabLayout = findCachedView(ViewIds.tabDnsTypes)
        val hostEditText: AutoCompleteTextView = findCachedView(ViewIds.editTextHostName)

        // Hiding both result panels first keeps a previous search's output from staying on screen
        // next to the progress bar.
        findCachedView<ConstraintLayout>(ViewIds.answerLayoutId).visibility = GONE
        findCachedView<ConstraintLayout>(ViewIds.errorConstrainLayout).visibility = GONE
        findCachedView<ConstraintLayout>(ViewIds.progressBarConstrainLayout).visibility = VISIBLE

        progressBar.visibility = VISIBLE
        // The FAB is disabled and dimmed so a second search cannot start while this one runs; it
        // is re-enabled once the IO block returns.
        startSearchFab.isEnabled = false
        startSearchFab.isClickable = false
        startSearchFab.alpha = 0.5f

        // move to worker thread
        var quickScan = false
        val tabPos = tabLayout.selectedTabPosition
        // TabLayout selects the first tab added, so the type bar filled in onCreate always has a
        // selection. The !! here, and dnsType!! below, throw if the position or the tab's text
        // does not map to a DnsType.
        val lookupTabSelected = tabLayout.getTabAt(tabPos)
        val dnsType = DnsType.fromName(
            lookupTabSelected!!.text.toString()
        )
        // The views are read here on the main thread; the IO block below only uses these values.
        val host = hostEditText.text.toString()
        // In order, this clears the singleton's earlier results, logs a "newsearch" event with the
        // type name, stores the trimmed host in the autocomplete history, and queries the current
        // resolver with the single chosen type code. The query itself gets the host untrimmed.
        withContext(Dispatchers.IO) {
            DnsLookup.clearResults()

            // Send analytics
            val bundle = Bundle()
            bundle.putString("searchfor", dnsType?.getTypeName())
            firebaseAnalytics.logEvent("newsearch", bundle)
            searchRepository.addAutocompleteItem(host.trim())

            DnsLookup.search(dnsServerSearchItem, host, listOf(dnsType!!.getTypeCode()))
            // Fallback for an empty ANY reply. If ANY came back NO_ERROR with zero answers, the
            // host is queried again for every common type except PTR. The getters read below then
            // reflect this second search, and quickScan makes the snackbar appear. The `and`
            // operator evaluates all three conditions without short-circuiting.
            if ((dnsType.getTypeCode() == DnsType.ANY.getTypeCode()) and
                (DnsLookup.getStatus() == LookupStatus.NO_ERROR) and
                (DnsLookup.getAnswers().size == 0)) {
                quickScan = true
                Timber.d("---> make quick scan")
                DnsLookup.search(dnsServerSearchItem, host,
                    DnsType.values().filter { it.isCommonType() and (it.getTypeCode() != DnsType.PTR.getTypeCode()) }
                        .map { it.getTypeCode() }
                )
            }
        }
        startSearchFab.isClickable = true
        startSearchFab.isEnabled = true
        startSearchFab.alpha = 1f
        // Shown only when the fallback query above ran.
        if (quickScan) {
            // show notification about empty ANY results
            Snackbar.make(
                findCachedView<CoordinatorLayout>(ViewIds.coordinatorLayoutMain),
                resources.getString(R.string.noAnyRecordText),
                Snackbar.LENGTH_LONG
            ).show()
        }
        progressBar.visibility = GONE
        findCachedView<ConstraintLayout>(ViewIds.progressBarConstrainLayout).visibility = GONE

        // Error branch. The headline comes from getErrorMessage. For the description, an empty
        // string clears and collapses the row; the literal text "null" makes it INVISIBLE, keeping
        // its space; any other text is shown after errorDescTitle and two spaces.
        if (DnsLookup.getStatus() != LookupStatus.NO_ERROR) {
            // query error
            errorTextView.text = getErrorMessage(DnsLookup.getStatus())
            if (DnsLookup.getErrorDescription().isEmpty()) {
                findCachedView<TextView>(ViewIds.errorDescTextViewId).text = ""
                findCachedView<TextView>(ViewIds.errorDescTextViewId).visibility = GONE
            } else {
                findCachedView<TextView>(ViewIds.errorDescTextViewId).visibility = VISIBLE
                if (DnsLookup.getErrorDescription() != "null") {
                    findCachedView<TextView>(ViewIds.errorDescTextViewId).text =
                        getString(R.string.errorDescTitle) + "  " + DnsLookup.getErrorDescription()
                    findCachedView<TextView>(ViewIds.errorDescTextViewId).visibility = VISIBLE
                } else {
                    findCachedView<TextView>(ViewIds.errorDescTextViewId).visibility = INVISIBLE
                }
            }
            findCachedView<ConstraintLayout>(ViewIds.errorConstrainLayout).visibility = VISIBLE
            errorTextView.visibility = VISIBLE
            answerLayout.visibility = GONE
        } else {
            // ok
            answersNumTextView.text = DnsLookup.getAnswers().size.toString()
            // The response is assumed to exist whenever the status is NO_ERROR; a null here
            // throws.
            val answer = DnsLookup.getResponse()!!
            bindAnswerHeader(answer, DnsLookup.getServerIp(), DnsLookup.getQueryDate(), DnsLookup.getQueryTime())

            // Zero answers shows the placeholder and hides the list. The count above comes from
            // getAnswers(), while the list is fed from getRecords(), and notifyDataSetChanged
            // redraws every row.
            if (DnsLookup.getAnswers().size == 0) {
                findCachedView<ConstraintLayout>(ViewIds.zeroRecordsConstrainLayout).visibility = VISIBLE
                findCachedView<RecyclerView>(ViewIds.answerRecyclerViewId).visibility = GONE
            } else {
                findCachedView<ConstraintLayout>(ViewIds.zeroRecordsConstrainLayout).visibility = GONE
                findCachedView<RecyclerView>(ViewIds.answerRecyclerViewId).visibility = VISIBLE
                answerAdapter!!.items = DnsLookup.getRecords()
                answerAdapter!!.notifyDataSetChanged()
            }
            // show answer layout
            answerLayout.visibility = VISIBLE
            // hide error textview
            errorTextView.visibility = GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the restart prompt also appears for a download that finished
        // before onStateUpdate could report it.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showRestartSnackbar()
            }
        }
    }

    /**
     * DnsLookup is reached through a shared INSTANCE, so its listener and results are reset here
     * instead of lingering after this activity. cancel() then cancels the MainScope before the
     * superclass teardown runs.
     */
    override fun onDestroy() {
        answerAdapter = null
        DnsLookup.apply {
            setListener(null)
            clearResults()
        }
        cancel()
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    private fun getErrorMessage(lookupStatus: LookupStatus): String {
        // The when is used as an expression over the enum, so it must be exhaustive; adding a
        // LookupStatus constant will not compile until it is mapped here.
        return when(lookupStatus) {
            LookupStatus.NO_ERROR -> this.getString(R.string.errorNoError)
            LookupStatus.UNKNOWN_HOST -> this.getString(R.string.errorMsgUnknownHost)
            LookupStatus.PORT_UNREACHABLE -> this.getString(R.string.errorMsgPortUnreachable)
            LookupStatus.UNKNOWN_ERROR -> this.getString(R.string.errorMsgUnknown)
            LookupStatus.NO_NETWORK_CONNECTION -> this.getString(R.string.errorMsgNetworkUnreachable)
            LookupStatus.SOCKET_EXCEPTION -> this.getString(R.string.errorMsgSocketException)
            LookupStatus.SOCKET_TIMEOUT -> this.getString(R.string.errorMsgSocketTimeout)
        }
    }

    private fun showRestartSnackbar()
    {
        // LENGTH_INDEFINITE keeps the prompt up until it is dismissed or its action is tapped.
        // completeUpdate() asks Play to install the downloaded update, and the listener is then
        // unregistered.
        Snackbar.make(
            findCachedView<CoordinatorLayout>(ViewIds.coordinatorLayoutMain),
            R.string.restart_to_update,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.restart) {
                appUpdateManager.completeUpdate()
                appUpdateManager.unregisterListener(this@MainActivity)
            }
            show()
        }
    }

    /**
     * Rebuilds the server tabs from the repository. getCurrentDnsIndex() is used as an index into
     * dnsList, so a value outside its range throws. When this runs with the select listener
     * attached, as on return from EditResolversActivity, the saved server is selected again
     * through onTabSelected.
     */
    private fun setupTabs() {
        val dnsServerButton = findCachedView<AppCompatButton>(ViewIds.buttonDNSServer)
        val tabLayout = findCachedView<TabLayout>(ViewIds.tabDNSId)
        val currentDnsIndex = dnsRepository.getCurrentDnsIndex()
        tabLayout.removeAllTabs()
        val dnsList = dnsRepository.getDnsServerListWithLocals()
        dnsList.forEach { item ->
            val tab = tabLayout.newTab()
            tab.text = item.getServerFullName()
            tab.setIcon(if (!item.isLocal()) {
                R.drawable.ic_dns
            } else {
                R.drawable.ic_dns_local
            })
            // Selection is matched by full name against the saved index. If two servers share a
            // name, each match is selected in turn and the later one ends up selected.
            tabLayout.addTab(tab, item.getServerFullName() == dnsList[currentDnsIndex].getServerFullName())
        }
        // The "more" tab is appended after every server, so its position equals dnsList.size;
        // onTabSelected uses that to tell it apart from a server.
        val tabEdit = tabLayout.newTab()
        tabEdit.setText(R.string.moreTabText)
        tabEdit.setIcon(R.drawable.ic_more)
        tabLayout.addTab(tabEdit)
        // In onCreate this runs before addOnTabSelectedListener, so selecting the saved tab there
        // does not fire onTabSelected; these two lines set the search server and button label
        // directly instead.
        dnsServerSearchItem = dnsList[currentDnsIndex]
        dnsServerButton.text = dnsList[currentDnsIndex].getServerFullName()
    }



    /**
     * Memoizes findViewById per id, because the same views are fetched many times, for example on
     * every scroll event. An id with no view is stored as null and looked up again on the next
     * call. The cast is unchecked, so asking for the wrong type fails at the caller.
     */
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * Created on the first findCachedView call; it holds views from the layout set in onCreate for
     * the activity's lifetime.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setupAppUpdate()
        // True on the first run; used below to slide the resolver list open.
        val fresh = dnsRepository.checkFirstRun()
        val hostEditText = findCachedView<AutoCompleteTextView>(ViewIds.editTextHostName)
        val startSearchFab = findCachedView<FloatingActionButton>(ViewIds.fabButton)
        val dnsServerButton = findCachedView<AppCompatButton>(ViewIds.buttonDNSServer)
        val tabLayout = findCachedView<TabLayout>(ViewIds.tabDNSId)
        val progressBar = findCachedView<ProgressBar>(ViewIds.progressBar)
        progressBar.visibility = GONE
        val dnsLayoutHide : Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.hide_dns)
        val dnsLayoutShow : Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.show_dns)
        val headerHide : Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.hide_header)
        val headerShow : Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.show_header)
        var animationInProcess = false
        // Get last search term
        val lastSearchText = searchRepository.getLastAutocompleteItem()
        hostEditText.setText(lastSearchText)

        val hostClassifier = HostClassifier()
        // isValid returns a nullable Boolean, and here null counts as invalid. The text watcher is
        // attached later, so this block sets the FAB's starting state for the restored text.
        if (hostClassifier.isValid(lastSearchText) == true && !lastSearchText.isEmpty()) {
            if (!startSearchFab.isShown) {
                startSearchFab.show()
            }
            startSearchFab.isClickable = true
            startSearchFab.alpha = 1f
        } else {
            startSearchFab.isClickable = false
            startSearchFab.alpha = 0.5f
        }

        // Set onClick listener for popup menu button
        val mainMenuButton = findCachedView<ImageButton>(ViewIds.buttonMainMenu)
        // The menu listener returns true for the three handled items and false for anything else,
        // leaving that to the default handling.
        mainMenuButton.setOnClickListener {
            val popupMenu = PopupMenu(this, it)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menuAbout -> Dialogs.showAbout(this@MainActivity)
                    R.id.menuPrivacyPolicy -> Links.openPrivacyPolicy(this@MainActivity)
                    R.id.menuRate -> Links.openRatePage(applicationContext)
                    else -> return@setOnMenuItemClickListener false
                }
                return@setOnMenuItemClickListener true
            }
            // hack to show icons
            popupMenu.inflate(R.menu.main)
            // Reflection reaches PopupMenu's private mPopup field to call setForceShowIcon(true).
            // Any exception is swallowed, and finally still shows the menu, just without icons.
            try {
                val fields = popupMenu.javaClass.getDeclaredField("mPopup")
                fields.isAccessible = true
                val mPopup = fields.get(popupMenu)
                mPopup.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopup, true)
            } catch (exception: Exception) {
            } finally {
                popupMenu.show()
            }
        }

        // Fill hostEditText list with saved search requests
        hostEditText.setSelectAllOnFocus(true)
        setupTabs()

        // Restores the saved open/closed state. The arrow points up when the list is shown and
        // down when it is hidden.
        tabListVisible = dnsRepository.isTabListVisible()
        val dnsDropdownIcon = if (tabListVisible) {
            tabLayout.visibility = VISIBLE
            R.drawable.ic_arrow_up_24dp
        } else {
            tabLayout.visibility = GONE
            R.drawable.ic_arrow_down_24dp
        }
        dnsServerButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0,
            dnsDropdownIcon, 0
        )

        val searchRequestHistory = searchRepository.getAutocompleteItems()
        // initialize the adapter
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            searchRequestHistory
        )

        // Suggestions come from the history as it stands when the adapter is built here.
        hostEditText.setAdapter(adapter)

        // On the first run the resolver list animates open. Otherwise, when updateAppVersion()
        // returns true, the startup dialog is shown.
        if (fresh) {
            tabLayout.startAnimation(dnsLayoutShow)
            findCachedView<HorizontalScrollView>(ViewIds.tabDNSId).visibility = VISIBLE
        } else if (settingsRepository.updateAppVersion()) {
            Dialogs.showStartupDialog(this)
        }

        val answerTypesRecyclerView = findCachedView<RecyclerView>(ViewIds.answerRecyclerViewId)
        answerTypesRecyclerView.layoutManager = LinearLayoutManager(this)
        // AdapterDelegatesManager checks delegates in the order they were added and renders each
        // row with the first delegate that claims it; that order also fixes the view-type numbers.
        val adapterBuilder = AdapterDelegatesManager<List<*>>()
        adapterBuilder.addDelegate(AnyRecordDelegate())
        adapterBuilder.addDelegate(ARecordDelegate())
        adapterBuilder.addDelegate(AaaaRecordAdapter())
        adapterBuilder.addDelegate(NsRecordDelegate())
        adapterBuilder.addDelegate(MxRecordDelegate())
        adapterBuilder.addDelegate(PtrRecordDelegate())
        adapterBuilder.addDelegate(SoaRecordDelegate())
        adapterBuilder.addDelegate(TxtRecordDelegate())
        adapterBuilder.addDelegate(CnameRecordDelegate())
        adapterBuilder.addDelegate(LocRecordDelegate())
        adapterBuilder.addDelegate(SrvRecordDelegate())
        adapterBuilder.addDelegate(RpRecordDelegate())
        answerAdapter = ListDelegationAdapter(adapterBuilder)
        answerTypesRecyclerView.adapter = answerAdapter

        // Add onScroll listener to animate answer HEADER
        var prevPosition = 0
        // Hides the header and FAB when the first fully visible row moves from position ≤1 to
        // above 1. For example, n going from 1 to 2 with the header visible starts headerHide. The
        // header returns when n reaches 0: it animates back if prevPosition was above 0, but is
        // only made VISIBLE if prevPosition was -1. n is -1 when no row is completely visible,
        // which triggers neither branch.
        answerTypesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val layoutManager: LinearLayoutManager =
                    rv.layoutManager as LinearLayoutManager
                val n: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Nothing happens while the answer panel is hidden, such as during a search or
                // after an error.
                if (findCachedView<ConstraintLayout>(ViewIds.answerLayoutId).visibility == GONE) {
                    return
                }
                if (findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).visibility == VISIBLE &&
                    !animationInProcess &&
                    n > 1 && prevPosition <= 1) {
                    // animationInProcess stops a second hide from restarting while one is running;
                    // headerHide's end listener then sets the header GONE, which the show branch
                    // checks for.
                    findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).startAnimation(headerHide)
                    startSearchFab.hide()
                }
                if (findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).visibility == GONE &&
                    n == 0) {
                    if (prevPosition > 0) {
                        findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).startAnimation(headerShow)
                        if (!startSearchFab.isShown) {
                            startSearchFab.show()
                        }
                    }
                    findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).visibility = VISIBLE
                }
                prevPosition = n
                super.onScrolled(rv, dx, dy)
            }
        })

        // Hide the servers list once its animation ends
        dnsLayoutHide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // The list is set GONE only at the end, so the slide-out animation is visible;
                // showing sets VISIBLE up front instead.
                tabLayout.visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        headerHide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                animationInProcess = false
                findCachedView<ConstraintLayout>(ViewIds.constraintLayoutHeader).visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation?) {
                animationInProcess = true
            }
        })

        // Toggle the servers list
        dnsServerButton.setOnClickListener {
            // Flips the list open or closed, updates the arrow to match and persists the new
            // state.
            val arrowIcon = if (tabListVisible) {
                tabLayout.startAnimation(dnsLayoutHide)
                R.drawable.ic_arrow_down_24dp
            } else {
                tabLayout.startAnimation(dnsLayoutShow)
                tabLayout.visibility = VISIBLE
                R.drawable.ic_arrow_up_24dp
            }
            dnsServerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcon, 0)
            tabListVisible = !tabListVisible
            dnsRepository.setTabListVisible(tabListVisible)
        }

        // Tabs select handler
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // A position at or past the server count is the trailing "more" tab and opens the
            // editor. With 3 servers, positions 0 to 2 pick a resolver and position 3 opens the
            // editor. Picking a server stores its hostName as the saved choice and flips
            // tabListVisible on the assumption that the list was open. While editResolversPending
            // is set, the hide animation is skipped because setupTabs is reselecting after the
            // editor returns.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val dnsList = dnsRepository.getDnsServerListWithLocals()
                if (tab!!.position >= dnsList.size) {
                    dnsRepository.setTabListVisible(tabListVisible)
                    editResolversPending = true
                    startActivityForResult(
                        Intent(applicationContext, EditResolversActivity::class.java),
                        editResolversRequestCode
                    )
                } else {
                    // set dns server item
                    dnsServerSearchItem = dnsList[tab.position]
                    // set settings button
                    dnsServerButton.text = dnsList[tab.position].getServerFullName()
                    // set dns server type
                    dnsRepository.saveDnsChoice(dnsList[tab.position].hostName)
                    // close after selection
                    tabListVisible = !tabListVisible
                    if (!editResolversPending) {
                        tabLayout.startAnimation(dnsLayoutHide)
                        dnsServerButton.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_down_24dp,
                            0
                        )
                    } else {
                        editResolversPending = false
                    }
                    dnsRepository.setTabListVisible(tabListVisible)
                }
            }

            // Tapping the already selected server closes the list, again flipping the saved
            // visibility.
            override fun onTabReselected(tab: TabLayout.Tab) {
                // for hide servers list when it open
                tabLayout.startAnimation(dnsLayoutHide)
                dnsServerButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down_24dp,
                    0
                )

                tabListVisible = !tabListVisible
                dnsRepository.setTabListVisible(tabListVisible)
            }
        })
        // The keyboard's action key is routed to the FAB through HostEditorActionListener.
        hostEditText.setOnEditorActionListener(HostEditorActionListener())
        hostEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val hostClassifier = HostClassifier()
                // Only an explicit false disables the FAB and shows the exclamation icon; a null
                // result counts as valid here, unlike the startup check above.
                if (hostClassifier.isValid(s.toString()) == false) {
                    startSearchFab.isClickable = false
                    startSearchFab.isEnabled = false
                    startSearchFab.alpha = 0.5f
                    findCachedView<ImageView>(ViewIds.errorExclamId).visibility = VISIBLE
                } else {
                    if (!startSearchFab.isShown) {
                        startSearchFab.show()
                    }
                    startSearchFab.isClickable = true
                    startSearchFab.isEnabled = true
                    startSearchFab.alpha = 1f
                    findCachedView<ImageView>(ViewIds.errorExclamId).visibility = GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Fill quick type search bar
        val tabTypeLayout = findCachedView<TabLayout>(ViewIds.tabDnsTypes)
        // Only common types get a tab, ordered by getSortOrder(). Each tab's text is the type
        // name, which loadDnsDataAsync maps back with DnsType.fromName.
        for (item in DnsType.values().sortedBy { it.getSortOrder() }) {
            if (item.isCommonType()) {
                val newTabItem = tabTypeLayout.newTab()
                newTabItem.text = item.getTypeName()
                tabTypeLayout.addTab(newTabItem)
            }
        }

        /** Start search on click of the startSearchFab button */
        startSearchFab.setOnClickListener {
            hideKeyboard(it)
            // Launched on Main because loadDnsDataAsync touches views and switches to IO itself
            // for the lookup.
            launch(Dispatchers.Main) {
                loadDnsDataAsync()
            }
        }
    }

    /**
     * The keyboard's action starts the same search as the startSearchFab button, while that button
     * takes clicks.
     */
    inner class HostEditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val startSearchFab = findCachedView<FloatingActionButton>(ViewIds.fabButton)
            if (startSearchFab.isClickable) {
                startSearchFab.performClick()
            }
            // Returning true for every action consumes it, even when the FAB is not clickable, so
            // no default editor action runs.
            return true
        }
    }

    /**
     * Fills the header from the response and the footer from the server IP and query time, which
     * are passed to server_ip_formatter in that order. It then styles each of the seven header
     * flags.
     */
    private fun bindAnswerHeader(
        response: DnsResponse,
        serverIp: String,
        queryDate: String,
        queryTime: Long
    ) {
        findCachedView<TextView>(ViewIds.textViewOpCode).text = response.getOpCode()
        findCachedView<TextView>(ViewIds.textViewStatus).text = response.getStatus()
        findCachedView<TextView>(ViewIds.textViewId).text = response.getId()
        findCachedView<TextView>(ViewIds.textViewRecordNum).text = response.getRecordNum().toString()
        val serverIpTemplate = resources.getString(R.string.server_ip_formatter)
        findCachedView<TextView>(ViewIds.textViewFooterServer).text =
            String.format(serverIpTemplate, serverIp, queryTime)
        findCachedView<TextView>(ViewIds.textViewFooterDate).text = queryDate

        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderQR), response.isQr())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderAA), response.isAa())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderTC), response.isTc())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderRD), response.isRd())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderRA), response.isRa())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderAD), response.isAd())
        styleHeaderFlag(findCachedView<TextView>(ViewIds.textViewHeaderCD), response.isCd())
    }

    /**
     * A set flag gets the primary-dark colour, bold text and the ic_flag background. An unset flag
     * gets the secondary-dark colour and normal style, and its background is cleared because
     * myDrawable stays null.
     */
    private fun styleHeaderFlag(view: TextView, flag: Boolean) {
        var myDrawable: Drawable? = null
        if (flag) {
            view.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            view.setTypeface(view.typeface, Typeface.BOLD)
            myDrawable = ContextCompat.getDrawable(this, R.drawable.ic_flag)
        } else {
            view.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryDark))
            view.setTypeface(view.typeface, Typeface.NORMAL)
        }
        view.background = myDrawable
    }

    /**
     * Returning from the editor rebuilds the tabs whatever resultCode is, which re-fires
     * onTabSelected with editResolversPending set, and forces the list open. ViewIds.tabDNSId can
     * be read as HorizontalScrollView because TabLayout extends it. For the update flow, only a
     * cancelled or failed result is logged; success is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == editResolversRequestCode) {
            // Now code to update resolvers data
            setupTabs()
            val tabLayout = findCachedView<HorizontalScrollView>(ViewIds.tabDNSId)
            tabLayout.visibility = VISIBLE
            tabListVisible = true
        }
        if (requestCode == 17362)
            when (resultCode) {
                RESULT_CANCELED -> Timber.d("APP UPDATE -> CANCELLED")
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> Timber.d("APP UPDATE -> FAILED")
            }
    }
}
