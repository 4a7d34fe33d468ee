package plus.spar.si.api.auth;

import org.jetbrains.annotations.NotNull;

import plus.spar.si.api.catalog.MySparCardType;

/**
 * Card variant that differs only by reporting SS_CARD as its type.
 */
public class SSCard extends Card {

    @NotNull
    @Override
    public MySparCardType getCardType() {
        return MySparCardType.SS_CARD;
    }
}
