/*
 * Base screen for sharing a shopping list through three options (in-app, email, SMS), with each
 * tap handed to a SharePresenter that a subclass supplies. The presenter is created in onCreate
 * and immediately restored from the arguments and saved state. initView runs once per created
 * view, and the presenter's state is written in onSaveInstanceState. The presenter drives the view
 * through ShareView methods such as setTitle, and it also receives the resume event and child
 * results.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import hu.spar.mobile.R;

import share.ShareView;
import share.SharePresenter;

import plus.spar.si.ui.BaseFragment;

abstract class ShoppingListShareFragment<T extends SharePresenter> extends BaseFragment
        implements ShareView {
    @BindView(R.id.container_share_app) View containerShareApp;
    @BindView(R.id.container_share_email) View containerShareEmail;
    @BindView(R.id.container_share_sms) View containerShareSms;
    @BindView(R.id.divider_app) View dividerApp;
    @BindView(R.id.divider_email) View dividerEmail;
    @BindView(R.id.divider_sms) View dividerSms;
    @BindView(R.id.tv_title) TextView tvTitle;

    /**
     * Null until onCreate runs; getPresenter returns null before that.
     */
    private T presenter;

    protected T getPresenter() {
        return presenter;
    }

    /**
     * Called once per onCreate; the subclass decides the concrete presenter type.
     */
    protected abstract T createPresenter();

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list_share_invite, container, false);
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        super.onChildResult(resultCode, data);
        // Only the result code reaches the presenter, as the selected option.
        presenter.onOptionSelected(resultCode);
    }

    @OnClick(R.id.container_share_app)
    void onAppClicked() {
        presenter.shareWithContacts();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation must come before restoreState, because the restore call goes to the new
        // instance.
        presenter = createPresenter();
        presenter.restoreState(getArguments(), savedInstanceState);
    }

    @OnClick(R.id.container_share_email)
    void onEmailClicked() {
        presenter.sendEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @OnClick(R.id.container_share_sms)
    void onSmsClicked() {
        presenter.sendSms();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view is initialised again by the same
        // presenter.
        presenter.initView();
    }
}
