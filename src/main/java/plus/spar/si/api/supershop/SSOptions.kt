/*
 * Holds a name/value option pair that outside code can read but not assign.
 */
package plus.spar.si.api.supershop

class SSOptions {
    var name: String? = null
        private set
    var value: String? = null
        private set
}
