// Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest and its builders
// (not served here): builds an OkHttp 3 request (GET, POST with a JSON body, or multipart upload),
// sends it on a worker thread taken in priority order, and calls the listener back on the main
// thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ANRequest-" + SEQUENCE.get());
                    t.setDaemon(true);
                    return t;
                }
            });

    private final Request request;
    private final Priority priority;

    private ANRequest(Request request, Priority priority) {
        this.request = request;
        this.priority = priority;
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new Callback() {
            @Override
            public void deliver(Response response, String body) {
                listener.onResponse(body);
            }

            @Override
            public void fail(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Callback() {
            @Override
            public void deliver(Response response, String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    listener.onError(new ANError("parseError", response, e));
                    return;
                }
                listener.onResponse(json);
            }

            @Override
            public void fail(ANError error) {
                listener.onError(error);
            }
        });
    }

    private interface Callback {
        void deliver(Response response, String body);

        void fail(ANError error);
    }

    private void execute(final Callback callback) {
        EXECUTOR.execute(new Task(priority, new Runnable() {
            @Override
            public void run() {
                Response response = null;
                String body = null;
                ANError error = null;
                try {
                    response = AndroidNetworking.getClient().newCall(request).execute();
                    body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        // A non-2xx reply's body is read here and then dropped, so the error
                        // carries no body text; Fast Android Networking keeps it for
                        // ANError.getErrorBody().
                        error = new ANError("responseFromServerError", response, null);
                    }
                } catch (IOException e) {
                    error = new ANError("connectionError", response, e);
                }
                final Response finalResponse = response;
                final String finalBody = body;
                final ANError finalError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            callback.fail(finalError);
                        } else {
                            callback.deliver(finalResponse, finalBody);
                        }
                    }
                });
            }
        }));
    }

    /** A queued request: higher priority first, then in the order sent. */
    private static final class Task implements Runnable, Comparable<Task> {
        private final Priority priority;
        private final long sequence = SEQUENCE.getAndIncrement();
        private final Runnable work;

        Task(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    /** What the three builders share: url, headers, tag, priority. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Headers.Builder headers = new Headers.Builder();
        Object tag;
        Priority priority = Priority.MEDIUM;

        Builder(String url) {
            this.url = url;
        }

        public T addHeaders(String key, String value) {
            headers.add(key, value);
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        abstract RequestBody body();

        public ANRequest build() {
            // The tag only goes onto the OkHttp request here, and nothing in these classes cancels
            // by it; Fast Android Networking's AndroidNetworking.cancel(tag) cancels the requests
            // with that tag.
            Request.Builder builder = new Request.Builder().url(url).headers(headers.build()).tag(tag);
            RequestBody body = body();
            if (body != null) {
                builder.post(body);
            }
            return new ANRequest(builder.build(), priority);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        RequestBody body() {
            return null;
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private String json;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            json = jsonObject == null ? null : jsonObject.toString();
            return this;
        }

        @Override
        RequestBody body() {
            return RequestBody.create(JSON, json == null ? "" : json);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, List<File>> files = new LinkedHashMap<>();
        private MediaType contentType = MultipartBody.FORM;

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFileList(String key, List<File> fileList) {
            files.put(key, new ArrayList<>(fileList));
            return this;
        }

        public MultiPartBuilder setContentType(String contentType) {
            this.contentType = MediaType.parse(contentType);
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(contentType);
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                body.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, List<File>> f : files.entrySet()) {
                for (File file : f.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    body.addFormDataPart(f.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            }
            return body.build();
        }
    }
}
