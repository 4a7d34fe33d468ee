/*
 * Deprecated listener that receives the refreshed list of loyalty tokens on success, or a bare
 * failure signal.
 */
package com.dravitro.digitization.loyalty.callbacks;

import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

import java.util.List;

@Deprecated
public interface RefreshTokenListCallback {
    void success(List<LoyaltyToken> list);

    void failure();
}
