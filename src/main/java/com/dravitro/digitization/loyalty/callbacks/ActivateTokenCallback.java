/*
 * Receives the outcome of a token activation: the activated LoyaltyToken on success, or a
 * TokenError on failure.
 */
package com.dravitro.digitization.loyalty.callbacks;

import com.dravitro.digitization.loyalty.errors.TokenError;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

public interface ActivateTokenCallback {
    void success(LoyaltyToken obj);
    void failure(TokenError error);
}
