/*
 * Stand-in for React Native's native maps and arrays (WritableNativeMap, WritableNativeArray, the
 * Readable ones they extend, NativeMap and NativeArray above them). The real ones keep their values
 * in a JNI library built for Android devices, which their static initializers and constructors
 * load. These Robolectric shadows keep the values in Java maps and lists instead and load nothing.
 * robolectric.properties names them; the host example and the tests run on them.
 */
package com.lanberio.stubs;

import com.facebook.jni.Countable;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each map's entries in a LinkedHashMap and each array's items in an ArrayList; the put and
 * push methods fill them, and the getters read them back by casting the stored object, with typeOf
 * giving its ReadableType. Unlike React Native, which throws NoSuchKeyException for a missing key,
 * a getter here reads null, so getString and getMap return null and the primitive getters fail
 * with NullPointerException. A stored value of another type fails with ClassCastException rather
 * than UnexpectedNativeTypeException.
 */
public class NativeBridgeShadows {

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        }
        return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
    }

    @Implements(Countable.class)
    public static class ShadowCountable {
        @Implementation
        protected void __constructor__() {
        }
    }

    @Implements(NativeMap.class)
    public static class ShadowNativeMap extends ShadowCountable {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Override
        @Implementation
        public String toString() {
            return values.toString();
        }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Implementation
        protected boolean isNull(String name) {
            return values.get(name) == null;
        }

        @Implementation
        protected boolean getBoolean(String name) {
            return (Boolean) values.get(name);
        }

        @Implementation
        protected double getDouble(String name) {
            return ((Number) values.get(name)).doubleValue();
        }

        @Implementation
        protected int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Implementation
        protected String getString(String name) {
            return (String) values.get(name);
        }

        @Implementation
        protected ReadableNativeArray getArray(String name) {
            return (ReadableNativeArray) values.get(name);
        }

        @Implementation
        protected ReadableNativeMap getMap(String name) {
            return (ReadableNativeMap) values.get(name);
        }

        @Implementation
        protected ReadableType getType(String name) {
            // A missing key gives ReadableType.Null here, where React Native throws
            // NoSuchKeyException. Any stored object that is not null, a boolean, a number, a
            // string or a ReadableMap is reported as Array.
            return typeOf(values.get(name));
        }

        @Implementation
        protected ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                @Override
                public String nextKey() {
                    return keys.next();
                }
            };
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            values.put(key, value);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNull(String key) {
            values.put(key, null);
        }

        @Implementation
        protected void putMap(String key, WritableMap value) {
            values.put(key, value);
        }

        @Implementation
        protected void putArray(String key, WritableArray value) {
            values.put(key, value);
        }
    }

    @Implements(NativeArray.class)
    public static class ShadowNativeArray {
        final List<Object> values = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Override
        @Implementation
        public String toString() {
            return values.toString();
        }
    }

    @Implements(ReadableNativeArray.class)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int size() {
            return values.size();
        }

        @Implementation
        protected boolean isNull(int index) {
            return values.get(index) == null;
        }

        @Implementation
        protected boolean getBoolean(int index) {
            return (Boolean) values.get(index);
        }

        @Implementation
        protected double getDouble(int index) {
            return ((Number) values.get(index)).doubleValue();
        }

        @Implementation
        protected int getInt(int index) {
            return ((Number) values.get(index)).intValue();
        }

        @Implementation
        protected String getString(int index) {
            return (String) values.get(index);
        }

        @Implementation
        protected ReadableNativeArray getArray(int index) {
            return (ReadableNativeArray) values.get(index);
        }

        @Implementation
        protected ReadableNativeMap getMap(int index) {
            return (ReadableNativeMap) values.get(index);
        }

        @Implementation
        protected ReadableType getType(int index) {
            return typeOf(values.get(index));
        }
    }

    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void pushNull() {
            values.add(null);
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            values.add(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            values.add(value);
        }

        @Implementation
        protected void pushInt(int value) {
            values.add(value);
        }

        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushArray(WritableArray value) {
            values.add(value);
        }

        @Implementation
        protected void pushMap(WritableMap value) {
            values.add(value);
        }
    }
}
