package share;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Drives a share screen: its title and options, the share actions, and its saved state.
 */
public interface SharePresenter {
    void initView();

    void sendEmail();

    void sendSms();

    void shareWithContacts();

    void saveState(Bundle outState);

    void restoreState(Bundle extras, @Nullable Bundle savedInstanceState);

    void onOptionSelected(int id);

    void onResume();
}
