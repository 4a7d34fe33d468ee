/*
 * Maps integer tag codes 1 to 6 to colours, with -1 and any other code becoming Unknown.
 */
package plus.spar.si.api.landing

enum class TagType(val value: Int) {
    Unknown(-1),
    Green(1),
    Yellow(2),
    Red(3),
    Pink(4),
    Black(5),
    Blue(6);

    companion object {
        /**
         * Searches the constants in order, so 4 gives Pink, while null or 0 gives Unknown.
         */
        fun fromValue(value: Int?): TagType {
            return values().firstOrNull {
                value == it.value
            } ?: Unknown
        }
    }
}
