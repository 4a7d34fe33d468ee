package plus.spar.si.api.supershop

class LocByZipSSResponse : BaseSSResponse()  {
    // Filled in when the response is deserialized
    private var options: List<SSOptions>? = null

    /**
     * Never returns null: a missing options list yields an empty list.
     */
    fun getOptions(): List<SSOptions> = options ?: emptyList()
}
