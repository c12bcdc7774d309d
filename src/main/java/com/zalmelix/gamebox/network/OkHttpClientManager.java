/*
 * Sends HTTP requests through one shared OkHttp client and hands the results back on the Android
 * main thread. The async entry points build a GET query, a url-encoded form or a multipart body
 * from a string map, skipping null values, and then execute enqueues the call. On the OkHttp
 * thread the reply body is read, kept as text when the callback asks for String, and otherwise
 * parsed by Gson into the type captured by ResultCallback. The outcome is posted through a Handler
 * on the main looper that is created on first use. The blocking post reads the body on the calling
 * thread instead.
 */
package com.zalmelix.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientManager {

    /**
     * One client serves every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * Created on first use by runOnMain, which is synchronized because OkHttp callback threads can
     * reach it at the same time.
     */
    private static Handler handler;

    public static void getAsyn(String url, ResultCallback<?> callback, Map<String, String> params) {
        execute(getRequest(url, params), callback);
    }

    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, String> params) {
        execute(postRequest(url, params), callback);
    }

    /** multipart POST: params as text parts, each file as part fileKey */
    public static void uploadAsyn(String url, ResultCallback<?> callback, Map<String, String> params,
                                  String fileKey, File[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The params map must be non-null; an entry with a null value is left out instead of being
        // sent as an empty part.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        if (files != null) {
            for (File file : files) {
                // Every file becomes its own part under the same fileKey, named by its file name;
                // a null array sends only the text parts.
                builder.addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        execute(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /** blocking form POST, returns the body; for background threads */
    public static String post(String url, Map<String, String> params) throws IOException {
        // Runs on the calling thread and blocks until the reply arrives; try-with-resources closes
        // the response on both return and throw. A non-2xx status becomes an IOException carrying
        // the code, e.g. "HTTP 500".
        try (Response response = client.newCall(postRequest(url, params)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private static Request getRequest(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not well-formed http or
        // https, and it does so on the caller's thread before anything is queued. Each non-null
        // value is added as an encoded query parameter.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(builder.build()).build();
    }

    private static Request postRequest(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    /**
     * Transport errors, non-2xx statuses, parse errors and a null parse result all reach onError.
     * Only a non-null result reaches onResponse, and both callbacks run on the main thread.
     */
    private static void execute(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on the OkHttp thread so the main thread never waits on it.
                    String body = response.body().string();
                    // String callbacks get the raw text; any other type goes through Gson, which
                    // returns null for an empty body, and that case is caught next.
                    Object result = callback.mType == String.class ? body : gson.fromJson(body, callback.mType);
                    if (result == null) {
                        throw new JsonParseException("empty response");
                    }
                    runOnMain(() -> callback.onResponse(result));
                } catch (Exception e) {
                    sendError(request, e, callback);
                } finally {
                    // Closes the response whether parsing succeeded or threw.
                    response.close();
                }
            }
        });
    }

    private static void sendError(Request request, Exception e, ResultCallback callback) {
        runOnMain(() -> callback.onError(request, e));
    }

    private static synchronized void runOnMain(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    public static abstract class ResultCallback<T> {

        /**
         * The T captured at construction, which execute uses to choose between raw text and Gson.
         */
        final Type mType;

        /**
         * Must run from a subclass that names a concrete type argument, as an anonymous class
         * does; otherwise getGenericSuperclass is not a ParameterizedType and the cast throws.
         */
        public ResultCallback() {
            // T of the anonymous subclass, e.g. List<VipPrice>
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
