package share;

/**
 * A share screen for inviting one contact, whose e-mail or SMS option can be switched off.
 */
public interface ShareInviteView extends ShareView {
    void disableEmailShare();

    void disableSmsShare();
}
