package plus.spar.si.ui.controls;

/**
 * Marker interface.
 */
public interface MarkerInterface {
}
