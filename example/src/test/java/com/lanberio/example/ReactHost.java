package com.lanberio.example;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * React Native's part of an app, as far as this library needs it, under Robolectric: a
 * ReactApplicationContext whose JavaScript side is an RCTDeviceEventEmitter that keeps each event
 * (and prints it when asked), an activity whose window the views are attached to, views created
 * through their managers and given their props, promises that keep their outcome, and calls made
 * as JavaScript makes them, through a module's method table.
 */
public class ReactHost implements InvocationHandler {
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final List<Object[]> events = new ArrayList<>();
    /** What each callback id that call() handed out settles: "resolve name" or "reject  name". */
    private final List<String> callbacks = new ArrayList<>();
    private final CatalystInstance catalystInstance;
    private final boolean print;

    public ReactHost(boolean print) {
        this.print = print;
        // The microphone: like a real one, it paces each read, here with 20 ms of silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                SystemClock.sleep(20);
                return sizeInBytes;
            }
        });
        activity.setContentView(root);
        catalystInstance = (CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CatalystInstance.class, ReactQueueConfiguration.class,
                        DeviceEventManagerModule.RCTDeviceEventEmitter.class}, this);
        context.initializeWithInstance(catalystInstance);
    }

    /** The CatalystInstance, its queue configuration and the JS event emitter, all in one. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("emit")) {
            synchronized (events) {
                events.add(args);
            }
            if (print) {
                System.out.println("event   " + args[0] + " " + args[1]);
            }
            return null;
        }
        if (method.getName().equals("invokeCallback") && print) {
            synchronized (callbacks) {
                System.out.println(callbacks.get((Integer) args[0]) + " " + args[1]);
            }
        }
        return method.getName().equals("getJSModule") || method.getName().equals("getReactQueueConfiguration") ? proxy : null;
    }

    /** Runs what the main thread has queued. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to five seconds for the next event of that name, takes it from the list and
     * returns its payload; null if none came.
     */
    public Object await(String name) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Object[] event = find(name);
            if (event != null) {
                synchronized (events) {
                    events.remove(event);
                }
                return event[1];
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Whether an event of that name is in the list, after what is queued has run. */
    public boolean has(String name) {
        return find(name) != null;
    }

    private Object[] find(String name) {
        idle();
        synchronized (events) {
            for (Object[] event : events) {
                if (event[0].equals(name)) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Creates the view through its manager, attaches it to the activity's window at 640 x 480 and
     * gives it the props, given as name, value pairs.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V mount(ViewManager manager, Object... props) {
        V view = (V) manager.createView(new ThemedReactContext(context, activity), new JSResponderHandler());
        root.addView(view, new FrameLayout.LayoutParams(640, 480));
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < props.length; i += 2) {
            String key = (String) props[i];
            Object value = props[i + 1];
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                map.putMap(key, (WritableMap) value);
            }
        }
        manager.updateProperties(view, new ReactStylesDiffMap(map));
        idle();
        return view;
    }

    /**
     * Calls the module's method as JavaScript does, through its method table, with the arguments
     * as JavaScript sends them: numbers as doubles, a float[] as an array of them, and a promise as
     * its two callback ids, whose outcome invokeCallback prints.
     */
    public void call(NativeModule module, String method, Object... args) {
        NativeModule.NativeMethod nativeMethod = module.getMethods().get(method);
        WritableNativeArray jsArgs = new WritableNativeArray();
        for (Object arg : args) {
            if (arg instanceof String) {
                jsArgs.pushString((String) arg);
            } else if (arg instanceof Boolean) {
                jsArgs.pushBoolean((Boolean) arg);
            } else if (arg instanceof Number) {
                jsArgs.pushDouble(((Number) arg).doubleValue());
            } else {
                WritableNativeArray points = new WritableNativeArray();
                for (float point : (float[]) arg) {
                    points.pushDouble(point);
                }
                jsArgs.pushArray(points);
            }
        }
        if (nativeMethod.getType().equals(BaseJavaModule.METHOD_TYPE_REMOTE_ASYNC)) {
            synchronized (callbacks) {
                callbacks.add("resolve " + method);
                jsArgs.pushDouble(callbacks.size() - 1);
                callbacks.add("reject  " + method);
                jsArgs.pushDouble(callbacks.size() - 1);
            }
        }
        nativeMethod.invoke(catalystInstance, jsArgs);
    }

    public Outcome promise(String call) {
        return new Outcome(call);
    }

    /** A promise that keeps its outcome: the resolved value, or the code it was rejected with. */
    public class Outcome implements Promise {
        private final String call;
        public boolean settled;
        public Object value;
        public String code;

        Outcome(String call) {
            this.call = call;
        }

        @Override
        public void resolve(Object value) {
            settle(value, null);
        }

        @Override
        public void reject(String code, String message) {
            settle(message, code);
        }

        @Override
        public void reject(String code, Throwable e) {
            settle(e, code);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            settle(message, code);
        }

        @Override
        public void reject(String message) {
            settle(message, "");
        }

        @Override
        public void reject(Throwable reason) {
            settle(reason, "");
        }

        private void settle(Object value, String code) {
            settled = true;
            this.value = value;
            this.code = code;
            if (print) {
                System.out.println((code == null ? "resolve " + call + " " : "reject  " + call + " " + code + " ") + value);
            }
        }
    }
}
