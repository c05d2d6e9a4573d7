// Stand-in for Couchbase Lite 1.x com.couchbase.lite.ManagerOptions (not served here): the type of
// Manager.DEFAULT_OPTIONS; no option is read.
package com.couchbase.lite;

public class ManagerOptions {
}
