/*
 * Stand-in for libiconv, ZBar's companion library, which ScanActivity loads with
 * System.loadLibrary("iconv"). The ZBar stand-in needs no character conversion, so this
 * shared object holds nothing; it only lets the load succeed on this host.
 */
