/*
 * String result codes; as interface fields they are implicitly public static final.
 */
package com.lanberio.modulereact.utils;

public interface TypeCode {
    String NULLPOINTEXCEPTIONCODE = "nullpoint";
    String RESULTFAIL = "resultFail";
}
