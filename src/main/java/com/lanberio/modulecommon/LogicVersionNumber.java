/*
 * Compile-time version string and numeric logic version for the module.
 */
package com.lanberio.modulecommon;

public class LogicVersionNumber {
    public static final String versionNumber = "2.5.7.446_8";
    public static final long logicNumber = 8L;
}
