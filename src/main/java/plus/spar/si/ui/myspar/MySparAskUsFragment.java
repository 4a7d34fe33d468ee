/*
 * Runs the Ask Us screen. showData, fed by the FeedbackTask loader, shows the contact form when
 * the thread is empty and otherwise the reply layout with the thread list. In reply mode the
 * message field stays locked while SettingsManager.getShowAskUsGdpr is true. Focusing the field or
 * tapping the interceptor sets a flag and reruns showData, which appends the GDPR notice row and
 * disables the field until onGdprAccepted. onClick picks the sender's name and card number and
 * passes them, with the message and receipt ID, to the loader; onFeedbackSent then clears the
 * form.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.card.MaterialCardView;

import app.analytics2.AnalyticsDispatcher;
import app.core.KeyboardUtils;
import app.core.ViewUtils;
import app.error.ReceiptIdInterface;
import app.error.ReceiptIdValidator;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.SparApplication;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.api.feedback.FeedbackResponse;
import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.controls.Enableable;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

/**
 * Shows either a contact form (empty feed) or the feedback thread with a reply field. It validates
 * the message and receipt ID, and sends through FeedbackTask.
 */
public class MySparAskUsFragment extends ValidateAndEnableButtonFragment<FeedbackTask> implements FeedbackView,
  View.OnClickListener,
  View.OnFocusChangeListener,
  ViewTreeObserver.OnGlobalLayoutListener,
  ReceiptIdInterface
{
    // Top view. This view may be in two versions:
    // 1. a contact info entry, seen when no feed items exist
    // 2. a message sending field, seen when feed items exist
    @BindView(R.id.ask_us_contact_stub) ViewStub contactLayoutStub;
    /**
     * Each stub is inflated at most once. Setting a stub's visibility after inflation applies to
     * the layout inflated from it, which is how each show method hides the other mode.
     */
    @BindView(R.id.ask_us_reply_stub) ViewStub replyLayoutStub;
    /**
     * Null until the matching stub is inflated, and reset in onDestroyView so a new view inflates
     * again.
     */
    private View contactLayout;
    private View replyLayout;

    /**
     * cardSerialField and nameField exist only in the contact layout and stay null in reply mode,
     * which onClick uses to choose the sender name. messageField, sendButton, receiptRow and
     * deleteReceiptView point into whichever layout was inflated last.
     */
    private SparEditText cardSerialField;
    private SparEditText messageField;
    private SparEditText nameField;
    private SparButton sendButton;
    private View sendInterceptView;
    private View receiptRow;
    private View receiptDivider;
    private View deleteReceiptView;
    private MaterialCardView faqBanner;

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    /**
     * Name and card serial number from the last user message in the thread, used as sender details
     * when neither an account nor the contact inputs are available.
     */
    private String feedName;
    private String feedSerialNumber;
    private String receiptId;
    /**
     * The last response shown, kept so focus changes and interceptor taps can rebuild the list
     * without reloading.
     */
    private FeedbackResponse feedbackResponse;

    /**
     * Once set, these are never reset. Each rebuild in showData then appends the GDPR notice
     * while it is still pending.
     */
    private boolean messageFocused;
    private boolean sendRequested;
    private boolean keyboardVisible = false;
    /**
     * 0 means no height has been recorded yet, so the first layout pass only stores the height.
     */
    private int lastLayoutHeight;

    private void showContactLayout() {
        // ViewStub.inflate can run only once, so the null check keeps later showData calls from
        // inflating again; the analytics screen event is likewise sent only on this first inflate.
        if ( contactLayout == null && contactLayoutStub != null ) {
            contactLayout = contactLayoutStub.inflate();
            nameField = contactLayout.findViewById(R.id.et_name_and_surname);
            cardSerialField = contactLayout.findViewById(R.id.et_card_serial_number);
            messageField = contactLayout.findViewById(R.id.et_your_message);
            sendButton = contactLayout.findViewById(R.id.btn_ask_us_send);
            receiptRow = contactLayout.findViewById(R.id.cl_receipt_row);
            deleteReceiptView = contactLayout.findViewById(R.id.iv_delete_receipt);
            faqBanner = contactLayout.findViewById(R.id.faq_banner);
            faqBanner.setOnClickListener(faqClickListener);
            AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.AskUs, this);
        }
        if ( replyLayoutStub != null ) {
            replyLayoutStub.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates the reply layout once, points messageField and sendButton at its views and sets up
     * the vertical list adapter for the thread.
     */
    private void showReplyLayout() {
        if ( replyLayout == null && replyLayoutStub != null ) {
            replyLayout = replyLayoutStub.inflate();

            messageField = replyLayout.findViewById(R.id.et_your_message);
            sendButton = replyLayout.findViewById(R.id.btn_ask_us_send);
            sendInterceptView = replyLayout.findViewById(R.id.btn_ask_us_send_interceptor);
            recyclerView = replyLayout.findViewById(R.id.recycler_view);
            receiptRow = replyLayout.findViewById(R.id.cl_receipt_row);
            receiptDivider = replyLayout.findViewById(R.id.receipt_divider);
            deleteReceiptView = replyLayout.findViewById(R.id.iv_delete_receipt);
            adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);
            faqBanner = replyLayout.findViewById(R.id.faq_banner);
            faqBanner.setOnClickListener(faqClickListener);
            AnalyticsDispatcher.getInstance().onFragmentScreenOpened(AnalyticsScreen.AskUsThread, this);
            // A tap on the interceptor counts as a send request; rerunning showData then appends
            // the GDPR notice and disables the message field.
            sendInterceptView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    sendRequested = true;
                    showData(feedbackResponse);
                }
            });
        }
        if ( contactLayoutStub != null ) {
            contactLayoutStub.setVisibility(View.GONE);
        }
    }


    private void scrollToBottom() {
        // The last index is the count minus one, so with 5 rows it scrolls to position 4; an empty
        // list is skipped.
        if ( recyclerView != null && adapter.getItemCount() > 0 ) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void updateReceiptRow() {
        // A null or empty receipt ID hides the row, so clearing the receipt also hides it.
        boolean receiptIdPresent = !TextUtils.isEmpty(receiptId);
        ViewUtils.setVisibleOrGone(receiptIdPresent, receiptRow);
        if ( receiptDivider != null )
            ViewUtils.setVisibleOrGone(receiptIdPresent, receiptDivider);
    }

    @Override public void onFeedbackSent() {
        // After a send the receipt is dropped, so the next message goes out without a receipt ID.
        receiptId = null;
        messageField.setText("");
        updateReceiptRow();
    }

    @Override
    protected void registerValidators(ValidateAndEnableButtonFragment.CompositeValidator compositeValidator) {
        // The validator reads the receipt through this fragment's getReceiptId.
        compositeValidator.add(new ReceiptIdValidator(this));
    }

    @Override
    protected @NonNull List<SparEditText> getValidatedFields() {
        // Only the message is checked here; for signed-out users in contact mode, showData adds
        // the name field through setupValidation.
        return ViewUtils.listOf(messageField);
    }

    @Override
    @Nullable
    public SparEditText getPasswordField() {
        return messageField;
    }

    @Override
    @Nullable
    public String getReceiptId() {
        return receiptId;
    }

    @Override
    protected Enableable getPrimaryButton() {
        return sendButton;
    }

    @Override protected FeedbackTask createLoader() {
        return new FeedbackTask(this,this,null);
    }

    /**
     * Opens the FAQ only when the host is MainActivity; in any other activity the tap does
     * nothing.
     */
    private final View.OnClickListener faqClickListener = new DebouncedClickListener() {
        @Override public void onDebouncedClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ScreenNavigator.openFaqDirect(((MainActivity) activity));
            }
        }
    };

    /**
     * Enables the message field once the GDPR notice is accepted
     */
    public void onGdprAccepted() {
        // Saved first, so a later showData no longer shows the interceptor or appends the notice.
        SettingsManager.setShowAskUsGdpr(false);
        setMessageEnabled(true);
        if ( sendInterceptView != null )
            ViewUtils.setVisibleOrGone(false, sendInterceptView);

        // Removes the last added item, which is taken to be the GDPR notice appended by
        // showData. Nothing may be added after it.
        int index = adapter.getAddedItemsCount() - 1;
        adapter.remove(index);
        adapter.notifyItemRemoved(index);
    }

    /**
     * Disabling drops the focus listener, so a focus change no longer reruns showData. Enabling
     * undoes the long-click block set in showData, focuses the field, opens the keyboard and runs
     * the validation that showData skipped while the notice was pending.
     */
    private void setMessageEnabled(boolean enabled) {
        messageField.setEnabled(enabled);

        if (!enabled) {
            messageField.setOnFocusChangeListener(null);
        } else {
            messageField.setLongClickable(true);
            messageField.requestFocus();
            KeyboardUtils.showKeyboard(messageField);
            validateAll();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.my_spar_profile_ask_us);
    }

    @Override public void showData(FeedbackResponse response) {
        feedbackResponse = response;

        // Resets the app-wide unread feedback counter on every call, including rebuilds triggered
        // by focus.
        SparApplication.getInstance().getFeedbackUnreadCounter().resetFeedbackCounter();

        boolean validateNow = true;
        if (response.getItems().isEmpty()) {
            showContactLayout();

            // check user status
            SparUser signedInUser = DataManager.getInstance().getSignedInUser();
            // A signed-in user's name comes from the account and is locked, the card field is
            // hidden and only the message is validated; a guest must also enter a name.
            if ( signedInUser != null ) {
                nameField.setText(signedInUser.getFullName());
                nameField.setEnabled(false);
                ViewUtils.setVisibleOrGone(false, cardSerialField);
                setupValidation(ViewUtils.listOf(messageField), sendButton);
            }
            else {
                setupValidation(ViewUtils.listOf(messageField,nameField), sendButton);
            }
        }
        else {
            showReplyLayout();
            // The list is rebuilt from scratch on every call, because focus and interceptor taps
            // call showData again.
            adapter.clear();

            for (FeedbackItem item : response.getItems()) {

                // Overwritten on every user message, so after user messages named A and then B,
                // feedName is B.
                if (item.isUserMessage()) {
                    feedName = item.getName();
                    feedSerialNumber = item.getSerialNumber();
                }

                // User messages and replies use different row types; replies get no fragment
                // reference, unlike the notice row below.
                if (item.isUserMessage()) {
                    adapter.add(new MySparAskUsUserItem(item));
                } else {
                    adapter.add(new MySparAskUsSparItem(null,item));
                }
            }

            boolean showGdprNotice = SettingsManager.getShowAskUsGdpr();
            ViewUtils.setVisibleOrGone(showGdprNotice, sendInterceptView);
            if (showGdprNotice) {
                // While the notice is pending, focusing the message field calls onFocusChange,
                // which reruns showData.
                messageField.setOnFocusChangeListener(this);

                messageField.setLongClickable(false);

                // The notice row is appended only once the user has focused the field or tapped
                // the interceptor. It must stay last, because onGdprAccepted removes the last row.
                if (messageFocused || sendRequested) {

                    FeedbackItem item = new FeedbackItem("", "", "", false, null);
                    adapter.add(new MySparAskUsSparItem(this, item));

                    setMessageEnabled(false);
                }
                // No validateAll at the end of this call; onGdprAccepted runs it once the notice
                // is accepted.
                validateNow = false;
            }

            adapter.notifyDataSetChanged();
            scrollToBottom();
            setupValidation(ViewUtils.listOf(messageField), sendButton);
        }
        updateReceiptRow();
        // Set again on every call, because deleteReceiptView may point into a newly inflated
        // layout; clearing the receipt hides its row and revalidates.
        deleteReceiptView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                receiptId = null;
                updateReceiptRow();
                validateAll();
            }
        });

        sendButton.setOnClickListener(this);
        if ( validateNow ) {
            validateAll();
        }
    }

    @Override protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_my_spar_ask_us, viewGroup, false);
        ViewTreeObserver observer = v.getViewTreeObserver();
        // This listener drives keyboard detection in onGlobalLayout and is removed in
        // onDestroyView.
        observer.addOnGlobalLayoutListener(this);
        return v;
    }

    @Override public void onFocusChange(View view, boolean b) {
        if (b) {
            messageFocused = true;

            if ( feedbackResponse != null ) {
                showData(feedbackResponse);
            }
        }
    }

    @Override public void onClick(View view) {
        // always prefer user name
        String name;
        String cardNumber;
        SparUser signedInUser = DataManager.getInstance().getSignedInUser();
        if (signedInUser != null ) {
            AppLogger.logInfo("Feedback: using name from signed in user");
            name = signedInUser.getFullName();

            // A signed-in user without a card sends an empty card number.
            if ( signedInUser.getSuperShopCard() != null ) {
                cardNumber = signedInUser.getSuperShopCard().getBarcode().getValue();
            }
            else {
                cardNumber = "";
            }
        }
        else {
            // Both inputs exist only after the contact layout has been inflated; in reply mode the
            // name and serial number of the last user message in the thread are used.
            if ( nameField != null && cardSerialField != null ) {
                AppLogger.logInfo("Feedback: using name from input");
                name = nameField.getText().toString();
                cardNumber = cardSerialField.getText().toString();
            } else {
                AppLogger.logInfo("Feedback: using last name from feed");
                name = feedName;
                cardNumber = feedSerialNumber;
            }
        }

        getLoader().submitFeedback(name, cardNumber, messageField.getText().toString(), receiptId);
    }

    // region Create, Destroy, Save
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // On first creation the receipt ID comes from the arguments, which must then be present.
        // After recreation the saved value wins, so a receipt deleted before rotation stays
        // deleted.
        receiptId = (savedInstanceState == null)
          ? getArguments().getString(ARG_RID, null)
          : savedInstanceState.getString(SIS_RID, null);
        super.onCreate(savedInstanceState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Views are cleared so a recreated view inflates its stubs again instead of reusing views
        // from the destroyed one.
        recyclerView = null;
        adapter = null;
        replyLayout = null;
        contactLayout = null;

        // remove observer
        View v = getView();
        if ( v != null ) {
            ViewTreeObserver observer = v.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws, hence the
            // isAlive check.
            if (observer!=null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * keyboardVisible flips on each height change in the expected direction. Starting from false:
     * 1800 to 1000 sets true and scrolls, and 1000 to 1800 then sets false and scrolls.
     */
    @Override public void onGlobalLayout() {
        View view = getView();
        if ( view != null ) {
            int currentHeight = view.getHeight();
            if (lastLayoutHeight != 0) {
                if (currentHeight < lastLayoutHeight && !keyboardVisible) {
                    keyboardVisible = true;
                    scrollToBottom();
                } else if (currentHeight > lastLayoutHeight && keyboardVisible) {
                    keyboardVisible = false;
                    scrollToBottom();
                }
            }
            lastLayoutHeight = currentHeight;
        }
    }

    /**
     * Argument key for the receipt ID passed in when the screen opens; SIS_RID keys the current
     * value in saved state.
     */
    private static final String ARG_RID = "MySparAskUsFragment.receiptId";
    private static final String SIS_RID = "MySparAskUsFragment.s.rid";

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a deleted receipt is restored as deleted.
        outState.putString(SIS_RID, receiptId);
    }
    // endregion
}
