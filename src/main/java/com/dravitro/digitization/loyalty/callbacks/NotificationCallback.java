/*
 * Deprecated listener told when a token's balance changes and when a list of loyalty tokens is to
 * be deleted.
 */
package com.dravitro.digitization.loyalty.callbacks;

import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

import java.util.List;

@Deprecated
public interface NotificationCallback {
    void balanceUpdated(LoyaltyToken token, int balance);

    void deleteLoyaltyToken(List<LoyaltyToken> ltList);
}
