/*
 * Declares an empty final class holding no fields or methods.
 */
package plus.spar.si.ui.controls;

public final class EmptyHolder {
}
