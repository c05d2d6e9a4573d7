/*
 * Keeps one Retrofit client for the app. It is built lazily under the class lock and reused until
 * the base URL it was built with no longer matches WebAccess.BASE_URL.
 */
package com.fenratec.salestrendz.network;

import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client on Web.WebAccess's base URL. It is built again when that URL has changed. org.json
 * JSONObject bodies and replies are sent and read as their JSON text; everything else goes through Gson.
 */
public class RetrofitInstance {

    /**
     * Shared by every caller and replaced only inside the synchronized getter.
     */
    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads racing on first use or on a URL change cannot each build a
     * client and overwrite one another.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(WebAccess.BASE_URL)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit.Builder throws IllegalArgumentException unless BASE_URL ends in "/".
            // Factory order matters: Retrofit asks factories in the order they were added, and
            // Gson accepts any type, so JsonObjectConverters must come first to claim JSONObject.
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebAccess.BASE_URL)
                    .client(client)
                    .addConverterFactory(new JsonObjectConverters())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    static class JsonObjectConverters extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Matches the exact class only; returning null passes every other type on to the next
            // factory, Gson.
            if (type != JSONObject.class) return null;
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the whole body into memory and closes it.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        // convert may throw only IOException, so the checked JSONException is
                        // wrapped and the call fails as an I/O error.
                        throw new IOException(e);
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != JSONObject.class) return null;
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) {
                    return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), value.toString());
                }
            };
        }
    }
}
