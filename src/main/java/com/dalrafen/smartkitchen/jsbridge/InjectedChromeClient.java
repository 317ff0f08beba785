/*
 * Bridges page JavaScript to Java through the prompt() hook. The constructor scans a class once
 * for public static methods, records them by name and builds a script with one stub per method.
 * onProgressChanged runs that script once per page load, and onJsPrompt parses each stub's JSON
 * message. It converts the arguments to the method's parameter types and invokes the method by
 * reflection. Prompts that are not bridge calls for this name go to the default handling, so
 * ordinary prompt() dialogs still work.
 */
package com.dalrafen.smartkitchen.jsbridge;

import android.util.Log;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A chrome client that offers a page the public static methods of a class under a given name.
 * Once a page is past a quarter loaded, a script defining window.&lt;name&gt; is run; each of its
 * functions sends its call through prompt(), which this client runs and answers with
 * {"result": value} as JSON.
 */
public class InjectedChromeClient extends WebChromeClient {
    private static final String TAG = "InjectedChromeClient";
    private final String name;
    /**
     * Keyed by name only, so overloads share one entry: whichever getDeclaredMethods lists last is
     * the one called.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String script;
    /**
     * Set once the script has run for the current page; cleared when progress drops to 25 or
     * below.
     */
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> injectedClass) {
        name = injectedName;
        // Each stub sends its bridge name, method name and arguments as one JSON string to
        // prompt(), then parses the reply and returns its result field. With name JsBridge,
        // JsBridge.ping(1, "a") sends {"bridge":"JsBridge","method":"ping","args":[1,"a"]}.
        StringBuilder js = new StringBuilder("javascript:(function(){var b={};");
        // getDeclaredMethods covers only this class's own methods. JsBridge declares no public
        // static ones, so for it the script defines an empty object.
        for (Method method : injectedClass.getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
                methods.put(method.getName(), method);
                js.append("b.").append(method.getName()).append("=function(){return JSON.parse(prompt(")
                        .append("JSON.stringify({bridge:'").append(name).append("',method:'").append(method.getName())
                        .append("',args:Array.prototype.slice.call(arguments)}))).result;};");
            }
        }
        // The javascript: prefix makes loadUrl run the code in the current page instead of
        // navigating.
        script = js.append("window.").append(name).append("=b;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page starts low again, and gets the object once it is past a quarter loaded.
        if (newProgress <= 25) {
            // Progress falling back to 25 or below marks a new load, so the next page gets the
            // script again.
            injected = false;
        } else if (!injected) {
            // Runs once per load; later progress reports skip it.
            view.loadUrl(script);
            injected = true;
        }
        // super still receives every report.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            // Not JSON, so an ordinary prompt left to the default handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        Method method = methods.get(call.optString("method"));
        // Needs both this bridge's name and a recorded method; anything else is not answered here.
        if (!name.equals(call.optString("bridge")) || method == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONArray args = call.optJSONArray("args");
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Absent args, or fewer than the method takes, fill the rest with defaults via
                // convert; extra arguments are ignored.
                values[i] = convert(args == null ? null : args.opt(i), types[i]);
            }
            // A null target, as only static methods are recorded.
            Object value = method.invoke(null, values);
            // wrap turns the return value into a JSON value, and the stub reads it back as result;
            // a void method gives null, which wrap makes JSON null.
            result.confirm(new JSONObject().put("result", JSONObject.wrap(value)).toString());
        } catch (Exception e) {
            Log.d(TAG, "onJsPrompt: " + call, e);
            // A value that does not cast, or an exception thrown by the method, answers {}, so the
            // stub's result is undefined.
            result.confirm("{}");
        }
        // true tells the WebView the prompt is handled, so no dialog appears.
        return true;
    }

    /** A JSON argument as the parameter type asks: numbers, booleans and strings; others as they come. */
    private static Object convert(Object arg, Class<?> type) {
        if (arg == null || arg == JSONObject.NULL) {
            // An absent value becomes false for boolean, zero for the numeric primitives (through
            // convert(0, type)), and null for object types.
            return type == boolean.class ? Boolean.FALSE : type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == int.class || type == Integer.class) {
            // Through Number, so 2.7 from the page becomes 2 for an int; a string argument throws
            // ClassCastException and the call answers {}.
            return ((Number) arg).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) arg).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) arg).doubleValue();
        }
        if (type == String.class) {
            // Any JSON value is accepted as a String, e.g. 5 becomes "5".
            return String.valueOf(arg);
        }
        // Other values pass as parsed (Boolean, JSONObject, JSONArray); a parameter type that does
        // not match fails at invoke.
        return arg;
    }
}
