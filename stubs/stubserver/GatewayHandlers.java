/*
 * Part of the stand-in for the WUP gateway and its WebSocket: finds the handler of a request.
 * Over HTTP the key is the WUP function name ("textTranslate"), over the WebSocket the request
 * struct's type name ("QB.AppTextTranslateReq"); both lead to one class,
 * stubserver.handlers.TextTranslateHandler: the function name with a capital first letter, or the
 * type name without "QB.", a leading "App" and "Req", followed by "Handler".
 */
package stubserver;

import java.util.concurrent.ConcurrentHashMap;

public final class GatewayHandlers {
    private static final ConcurrentHashMap<String, GatewayHandler<?>> handlers = new ConcurrentHashMap<>();

    private GatewayHandlers() {
    }

    /** For a WUP function name; null if no handler exists. */
    public static GatewayHandler<?> forFunction(String funcName) {
        if (funcName == null || funcName.isEmpty()) {
            return null;
        }
        return byName(Character.toUpperCase(funcName.charAt(0)) + funcName.substring(1));
    }

    /** For a WebSocket request type name; null if no handler exists. */
    public static GatewayHandler<?> forType(String typeName) {
        if (typeName == null) {
            return null;
        }
        String name = typeName.substring(typeName.lastIndexOf('.') + 1);
        if (name.startsWith("App")) {
            name = name.substring(3);
        }
        return byName(name.replace("Req", ""));
    }

    private static GatewayHandler<?> byName(String name) {
        GatewayHandler<?> h = handlers.get(name);
        if (h != null) {
            return h;
        }
        try {
            h = (GatewayHandler<?>) Class.forName("stubserver.handlers." + name + "Handler")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
        handlers.putIfAbsent(name, h);
        return handlers.get(name);
    }
}
