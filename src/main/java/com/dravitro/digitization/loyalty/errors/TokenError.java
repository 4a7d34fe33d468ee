/*
 * Failures of token operations, each constant tied to the code string passed to its constructor
 * and returned by getCode.
 */
package com.dravitro.digitization.loyalty.errors;

public enum TokenError {
    GENERIC_ERROR("TK-00"),
    CREDENTIALS_INVALID("TK-001"),
    ACTIVATION_CODE_INVALID("TK-002"),
    TOKEN_ALREADY_ACTIVATED("TK-003"),
    SERVER_ERROR("TK-004");

    private String code;
    TokenError(String code){
        this.code = code;
    }

    public String getCode(){
        return this.code;
    }
}
