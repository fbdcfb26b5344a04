/*
 * Stand-in for ZBar's Java binding (its native library can't load on this host): the symbols
 * found by the last scan.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
