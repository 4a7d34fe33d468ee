package plus.spar.si.ui.controls;

/**
 * Does not do anything.
 */
public final class Placeholder {
}
