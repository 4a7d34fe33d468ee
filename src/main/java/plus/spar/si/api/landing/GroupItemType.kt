/*
 * Maps integer codes to group item kinds, falling back to Unknown.
 */
package plus.spar.si.api.landing

enum class GroupItemType(val value: Int) {
    Unknown(-1),
    News(0),
    Banner(1);

    companion object {
        /**
         * A null or unmatched code such as 7 yields Unknown, just as -1 does.
         */
        fun fromValue(value: Int?): GroupItemType {
            return values().firstOrNull {
                value == it.value
            } ?: Unknown
        }
    }
}
