/*
 * Posts model objects to absolute URLs as HTML forms through a Vert.x WebClient, and turns JSON
 * bodies back into objects with the shared Gson. toForm reflects over the model's declared
 * instance fields and sends each non-null one as its name with String.valueOf(value), so a UUID
 * field is sent in its toString form. The two post methods differ only in whether a status outside
 * 2xx fails the result and in whether the body comes back as a Buffer or a String.
 */
package net.renretro.client.impl.auth.minecraft.keypair.web;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.MultiMap;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpResponseExpectation;
import io.vertx.ext.web.client.HttpResponse;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.codec.BodyCodec;

import net.renretro.client.impl.RocketClientImpl;

public final class HttpUtils {

    /**
     * Posts the model's fields as a form; a status other than 2xx fails the result.
     */
    public static void makeAmbiguousFormPostRequest(WebClient client, String url, Object model, Handler<AsyncResult<HttpResponse<Buffer>>> handler) {
        client.postAbs(url).sendForm(toForm(model)).expecting(HttpResponseExpectation.SC_SUCCESS).onComplete(handler);
    }

    /**
     * Posts the model's fields as a form and answers the response whatever its status.
     */
    public static void makeAmbiguousStringFormPostRequest(WebClient client, String url, Object model, Handler<AsyncResult<HttpResponse<String>>> handler) {
        client.postAbs(url).as(BodyCodec.string()).sendForm(toForm(model)).onComplete(handler);
    }

    public static <T> T convertToType(Buffer body, Class<T> type) {
        // Gson throws JsonSyntaxException if the body is not valid JSON for the type.
        return RocketClientImpl.GSON.fromJson(body.toString(), type);
    }

    private static MultiMap toForm(Object model) {
        MultiMap form = MultiMap.caseInsensitiveMultiMap();
        // Only fields declared on the model's own class are sent; fields inherited from a
        // superclass are not.
        for (Field field : model.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(model);
                // Null fields are left out rather than sent as empty values.
                if (value != null) {
                    form.add(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // An unreadable field is rethrown unchecked, so it fails the caller directly
                // rather than the handler's result.
                throw new IllegalStateException(e);
            }
        }
        return form;
    }
}
