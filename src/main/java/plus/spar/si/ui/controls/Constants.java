/*
 * Declares an empty final class with no members or behavior.
 */
package plus.spar.si.ui.controls;

public final class Constants {
}
