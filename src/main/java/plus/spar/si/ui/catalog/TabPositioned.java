/*
 * Lets a list row report the section tab it belongs to.
 */
package plus.spar.si.ui.catalog;

interface TabPositioned {
	int getTabPosition();
}
