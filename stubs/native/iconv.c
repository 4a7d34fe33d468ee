/* Stand-in for the libiconv.so that the zbar scanner package ships: the scanner screen loads it
 * by name; the stand-in decoder (stubs/net/sourceforge/zbar) needs nothing from it. */
