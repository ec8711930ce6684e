// Stand-in for Fast Android Networking's request priority (all requests run alike here).
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
