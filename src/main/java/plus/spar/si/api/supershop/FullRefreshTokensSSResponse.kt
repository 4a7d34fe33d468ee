/*
 * Binds WrapperSSResponse to a TokensSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullRefreshTokensSSResponse : WrapperSSResponse<TokensSSResponse>()
