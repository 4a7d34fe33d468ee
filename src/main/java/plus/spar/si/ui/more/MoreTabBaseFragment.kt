/*
 * Builds a full-screen modal "more" screen by inflating a binding and filling two containers with
 * tappable rows, each made from one shared item layout with a title, icon, optional divider and
 * unread-count badge. createContentView inflates the binding and then calls addMainItems and
 * addOtherItems, which subclasses override to put rows before or after the base rows. Each row
 * added here opens a screen through ScreenNavigator, except the review row, which logs an
 * analytics event and opens a store URL. The binding exists only between createContentView and
 * onDestroyView. A tab-click event scrolls back to the top, and onViewCreated fills in the version
 * text.
 */
package plus.spar.si.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import app.analytics2.AnalyticsDispatcher
import app.core.DeviceUtils
import app.core.ViewUtils
import app.ui.binding.MoreFragmentBinding
import com.google.android.gms.common.annotation.KeepName
import hu.spar.mobile.R
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.ScreenNavigator
import plus.spar.si.ScreenOpener
import plus.spar.si.SparApplication
import plus.spar.si.api.event.MainActivityTabClickedEvent
import plus.spar.si.ui.BaseFragment
import plus.spar.si.ui.controls.SparTextView
import plus.spar.si.ui.main.MainActivity

@KeepName
@StabilityInferred(parameters = 0)
open class MoreTabBaseFragment : BaseFragment(){

    /**
     * Button ids used by the signed-in sign-out dialog, which compares the returned button's id
     * with yesButtonId, so the two values must stay different.
     */
    protected val yesButtonId = 2
    protected val noButtonId = 1

    /**
     * Hold the two rows built with unread counters in addMainItems.
     */
    private var askUsItem: View? = null
    private var messagesItem: View? = null

    /**
     * Cleared in onDestroyView, so reading mBinding before createContentView or after
     * onDestroyView throws a NullPointerException.
     */
    private var binding: MoreFragmentBinding? = null
    protected val mBinding: MoreFragmentBinding
        get() = binding!!

    /**
     * Rows appear in the order of calls, so the call order in addMainItems and addOtherItems is
     * the order on screen; the row is returned so callers can keep a reference to it.
     */
    protected fun addProfileItem(
        inflater: LayoutInflater,
        container: ViewGroup,
        @StringRes title: Int,
        @DrawableRes icon: Int,
        addBottomDivider: Boolean,
        notificationCount: Int,
        clickListener: View.OnClickListener? // Items have a click-listener here
    ): View {
        // Inflated without attaching so it can be set up first; the row is added to container only
        // at the end.
        val view = inflater.inflate(R.layout.partial_my_spar_profile_item, container, false)
        // The !! makes a missing id in the item layout fail at once with an exception.
        view.findViewById<SparTextView>(R.id.tv_item)!!.setText(title)
        view.findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(icon)
        // Callers pass false only for the last row of a group, so that row has no divider under
        // it.
        ViewUtils.setVisibleOrGone(addBottomDivider, view.findViewById<View>(R.id.profile_item_divider))
        showNotificationCount(view, notificationCount)
        view.setOnClickListener(clickListener)
        container.addView(view)
        return view
    }

    private fun showNotificationCount(
        view: View,
        notificationCount: Int
    ) {
        val counterView = view.findViewById<TextView>(R.id.tv_notification_count)!!
        // Only a positive count shows the badge: 3 shows "3", while 0 or a negative value hides
        // it.
        if (notificationCount > 0) {
            counterView.text = notificationCount.toString()
            counterView.visibility = View.VISIBLE
        } else {
            counterView.visibility = View.GONE
        }
    }

    /**
     * Ask us, FAQ and Messages are added in that order. The two counters are read once here, so
     * their badges show the values from when the view was built.
     */
    open protected fun addMainItems(inflater: LayoutInflater, container: ViewGroup) {
        askUsItem = addProfileItem(inflater, container, R.string.my_spar_profile_ask_us, R.drawable.ic_more_ask_us, true, SparApplication.getInstance().feedbackUnreadCounter.feedbackCounter,
            View.OnClickListener{ openAskUs() })
        addProfileItem(inflater, container, R.string.my_spar_profile_faq, R.drawable.ic_more_faq, true, 0, View.OnClickListener{ openFaq() })
        messagesItem = addProfileItem(inflater, container, R.string.my_spar_profile_messages, R.drawable.ic_more_notifications, false, SparApplication.getInstance().feedbackUnreadCounter.lanneZaCounter, View.OnClickListener{ openMessages() })
    }

    /**
     * Ask us and Messages both go to the messages screen and differ only in the last argument.
     * Each navigation cast throws if the fragment is not attached to a MainActivity.
     */
    private fun openAskUs() {
        ScreenNavigator.openMessages(activity as MainActivity, false, false)
    }

    private fun openFaq() {
        ScreenNavigator.openFaq(activity as MainActivity)
    }

    private fun openMessages() {
        ScreenNavigator.openMessages(activity as MainActivity, false, true)
    }

    /**
     * Needs the view to exist, because mBinding throws once the binding is cleared.
     */
    override fun getHandlerView(): View {
        return mBinding.container
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isModal(): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned before the add calls because they read mBinding.
        binding = MoreFragmentBinding.inflate(inflater, container, false)

        // main items
        addMainItems(inflater, mBinding.mainContainer)

        // other items
        addOtherItems(inflater, mBinding.otherContainer)

        return mBinding.root
    }

    /**
     * Every row here keeps its bottom divider because subclasses add more rows after these.
     */
    open protected fun addOtherItems(inflater: LayoutInflater, container: ViewGroup) {

        //select language
        addProfileItem(inflater, container, R.string.my_spar_profile_select_language, R.drawable.ic_more_language, true, 0, View.OnClickListener{ openLanguage() })

        //push notifications
        addProfileItem(
            inflater,
            container,
            R.string.my_spar_profile_push_notifications,
            R.drawable.ic_more_push_notifications,
            true,
            0,
            View.OnClickListener{ openPushSettings() })

        //help
        addProfileItem(inflater, container, R.string.my_spar_profile_help, R.drawable.ic_more_help, true, 0, View.OnClickListener{ openHelp() })


        //analytics
        addProfileItem(inflater, container, R.string.my_spar_analytics_actionbar_title, R.drawable.ic_more_analytics, true, 0, View.OnClickListener{ openAnalytics()} )


        //terms
        addProfileItem(inflater, container, R.string.my_spar_profile_terms, R.drawable.ic_more_terms, true, 0, View.OnClickListener{ openTerms() })

        //company details
        addProfileItem(inflater, container, R.string.my_spar_profile_company_details, R.drawable.ic_more_company, true, 0, View.OnClickListener{ openCompanyDetails() })

        //review app
        addProfileItem(inflater, container, R.string.my_spar_profile_review_app, R.drawable.ic_more_review_app, true, 0, View.OnClickListener{ openReviewApp() })
    }

    private fun openLanguage(){
        ScreenNavigator.openLanguageChooser(activity as MainActivity)
    }

    private fun openPushSettings() {
        ScreenNavigator.openPushNotifications(activity as MainActivity)
    }

    private fun openHelp() {
        ScreenNavigator.openProfileHelp(activity as MainActivity)
    }

    private fun openAnalytics() {
        ScreenNavigator.openProfileAnalytics(activity as MainActivity)
    }

    private fun openTerms() {
        ScreenNavigator.openGeneralTerms(activity as MainActivity)
    }

    private fun openCompanyDetails() {
        ScreenNavigator.openCompanyDetails(activity as MainActivity)
    }

    private fun openReviewApp() {
        // track review CTA manually
        AnalyticsDispatcher.getInstance().onManualAppReviewTriggered()

        ScreenOpener.openUrl(activity, activity?.getString(R.string.play_store_external_url))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the binding is dropped together with the view.
        binding = null
    }

    @Subscribe
    fun onMessageEvent(event: MainActivityTabClickedEvent) {
        // Only a click on the more tab's nav action scrolls; other tabs are ignored. mBinding
        // throws if the event arrives while no view exists.
        if (event.selectedNavActionId == R.id.navbar_action_more) {
            mBinding.scrollView.scrollTo(0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version string is a format resource filled with the version and flavor from
        // DeviceUtils.
        mBinding.versionItem.text.text = activity?.getString(R.string.my_spar_profile_version, DeviceUtils.getVersionWithFlavor())
    }
}
