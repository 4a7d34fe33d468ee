package plus.spar.si.api.supershop

class SSError {
    var meta: Meta? = null
    /**
     * Only this class can assign meta; outside code can only read it.
     */
    private set
    /**
     * Reads never return null; a null field yields an empty list.
     */
    val form: List<SSForm>? = emptyList()
        get() = field ?: emptyList()
}
