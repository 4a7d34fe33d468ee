/*
 * Three navigation values: from home, to home, or any other.
 */
package plus.spar.si.ui.main

enum class NavigationEnum {
    FROM_HOME,
    TO_HOME,
    OTHER
}
