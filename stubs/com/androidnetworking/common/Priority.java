// Stand-in for Fast Android Networking's com.androidnetworking.common.Priority (not served here):
// requests of higher priority leave the queue first.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM, HIGH
}
