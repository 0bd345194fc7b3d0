/*
 * Each endpoint is wrapped in a static method that queues a task on a shared cached thread pool
 * and returns at once. The task usually runs the registered token checker first. It then builds a
 * URI from the current transport and a path, and sends the caller's string map either as query
 * parameters (GET) or as a form or multipart body (POST). The request is executed with a parser
 * specific to the endpoint, and the outcome goes to onResponse, onError(Throwable) or
 * onError(code, body), called on the worker thread. Path identifiers are read from the map's uid
 * key and removed from that same map before sending. ProgressCallback moves dialog dismissal and
 * error toasts onto the main thread through one shared Handler.
 */
package com.melvodor.lobi.libnakamap.api;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvodor.lobi.libnakamap.api.ApiClient.DefaultSession;
import com.melvodor.lobi.libnakamap.api.ApiClient.ErrorResult;
import com.melvodor.lobi.libnakamap.api.ApiClient.NotificationResult;
import com.melvodor.lobi.libnakamap.api.ApiClient.Session;
import com.melvodor.lobi.libnakamap.api.model.*;
import com.melvodor.lobi.libnakamap.utils.Log2;
import com.melvodor.lobi.libnakamap.utils.RequestParams;
import com.melvodor.lobi.libnakamap.utils.SecretMode;
import com.melvodor.lobi.sdk.R;
import com.melvodor.lobi.sdk.auth.AccountUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field, method and nested type here is static, so there is no instance to configure. Each
 * request method only queues work and returns void, so a result can only be seen through the
 * callback it was given.
 */
public class LobiApi {
    /*
     * Session
     */

    private static Session transport = new DefaultSession();

    /**
     * Returns the Session that queued tasks read inside run(), so the value in effect when a task
     * starts is the one it uses, not the one in effect when the method was called.
     */
    public static Session getTransport() {
        return transport;
    }

    /**
     * A new transport also applies to requests that are queued but have not started yet, because
     * every task reads this static field when it runs rather than capturing it at call time.
     */
    public static void setTransport(Session transport) {
        LobiApi.transport = transport;
    }

    /**
     * Hook that most request tasks call on their pool thread before any URI is built, so an
     * implementation may block without stalling the main thread. Three methods never call it:
     * signUpFree, getDefaultUserContacts and getDefaultUserFollowers.
     */
    public static interface TokenChecker {
        /**
         * Declares no checked exceptions, so an implementation can only stop a request by throwing
         * an unchecked exception. The request tasks catch only three I/O exception types, so such
         * a throw ends the task without calling any callback method.
         */
        public void checkToken();
    }

    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper bound.
     * Concurrent requests therefore run in parallel, and callbacks may arrive in a different order
     * from the calls.
     */
    private static final ExecutorService executor = Executors
            .newCachedThreadPool();
    /**
     * Bound to the main looper when the class loads, so runnables posted from any pool thread run
     * on the UI thread. ProgressCallback.runOnUiThread posts every dialog and toast operation
     * through it.
     */
    private static final Handler mainHandler = new Handler(Looper
            .getMainLooper());

    /**
     * Exposes the pool the request methods submit to, so other code can run work beside them. If
     * the pool is shut down, every later request method fails in execute with
     * RejectedExecutionException instead of reaching a callback.
     */
    public static final ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Null until set. It must be set before any token-checked request runs, because those tasks
     * call getTokenChecker().checkToken() with no null check. The resulting NullPointerException
     * is not one of the caught types, so no callback would be invoked.
     */
    private static TokenChecker tokenChecker = null;

    /**
     * Synchronized on the class, together with the getter, so a checker installed on the main
     * thread is visible to the pool threads that later read it.
     */
    public static synchronized void setTokenChecker(final TokenChecker checker) {
        tokenChecker = checker;
    }

    /**
     * Read at the start of each token-checked task, on a pool thread, and may still return null if
     * nothing was installed.
     */
    public static synchronized TokenChecker getTokenChecker() {
        return tokenChecker;
    }

    /**
     * The request methods call these methods directly on the pool thread that ran the request and
     * never post them to the main thread. Implementations that touch views must switch threads
     * themselves, as ProgressCallback does.
     */
    public interface ResponseCallback<T> {
        /**
         * Receives the parsed object, which is non-null, only when the holder reported no
         * exception. For checkBinded a Boolean.FALSE still arrives here, because only null counts
         * as failure.
         */
        public void onResponse(final T response);

        /**
         * Reached in two ways: the holder reports an exception after execute, or building or
         * sending the request throws UnsupportedEncodingException, ClientProtocolException or
         * another IOException.
         */
        public void onError(final Throwable e);

        /**
         * Reached when no exception was reported but the parser produced null. Both arguments are
         * copied straight from the holder, so the body may not be JSON at all.
         */
        public void onError(final int code, final String body);
    }

    /**
     * Callback base class holding an optional progress dialog and a Context. Success dismisses the
     * dialog. Either error path dismisses it and shows a short toast. All UI work is posted to the
     * main thread, so subclasses can be called from pool threads. A subclass that overrides
     * onResponse must call super, or the dialog stays on screen.
     */
    public static abstract class ProgressCallback<T> implements ResponseCallback<T> {
        /**
         * Dismissed and then set to null inside main-thread runnables, so a second callback finds
         * null and skips a second dismiss.
         */
        private DialogInterface mProgress;

        /**
         * May be null. The error paths then skip the toast but still dismiss the dialog, if one
         * was set.
         */
        private final Context mContext;

        public ProgressCallback(Context context) {
            mContext = context;
        }

        /**
         * Should be called before the request is queued. If the callback has already run, nothing
         * will dismiss a dialog set afterwards.
         */
        public void setProgress(DialogInterface progress) {
            mProgress = progress;
        }

        public DialogInterface getProgress() {
            return mProgress;
        }

        /**
         * The null check runs on the calling pool thread, while the dismiss is posted because
         * dialog calls belong on the UI thread. With no dialog set, nothing is posted at all.
         */
        @Override
        public void onResponse(T response) {
            if (mProgress != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.dismiss();
                        mProgress = null;
                    }
                });
            }
        }

        /**
         * Handles a status-code failure in three steps: it clears the token refresh date for codes
         * below 500, collects the server's messages from the body's JSON error array, and then
         * posts dialog dismissal and a toast to the main thread.
         */
        @Override
        public void onError(final int code, String body) {
            // Any code below 500 takes this branch, including 4xx codes and also 0 or negative
            // values. 500 and above leave the refresh date alone.
            if (code < 500) {
                // clear token refreshed date.
                AccountUtil.clearTokenRefreshedDate();
            }

            // Filled on the pool thread and read by the posted runnable. For example, the body
            // {"error":["bad name","","too long"]} yields "bad name\ntoo long", because empty
            // entries are skipped.
            final StringBuilder errors = new StringBuilder();
            Log2.log("lobi-sdk", "[api] onError: (" + code + ") " + body);
            try {
                // A body that is not a JSON object throws JSONException, which is caught below.
                // That leaves errors empty, so the generic message is shown instead.
                JSONObject json = new JSONObject(body);
                // Returns null when the key is missing or holds something other than an array,
                // such as a single string. Both cases also fall back to the generic message.
                JSONArray error = json.optJSONArray("error");
                if (error != null) {
                    Log2.log("lobi-sdk", "[api] has error: " + error);
                    for (int i = 0, n = error.length(); i < n; ++i) {
                        // optString turns numbers and other non-string entries into text, so they
                        // are shown as well.
                        String e = error.optString(i);
                        if (!TextUtils.isEmpty(e)) {
                            // A newline goes in only before the second and later kept entries, so
                            // the joined text never starts or ends with a break.
                            if (errors.length() > 0) {
                                errors.append('\n');
                            }
                            errors.append(e);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The messages are already collected before this post, so the runnable only reads the
            // finished string and does its UI work.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                        mProgress = null;
                    }

                    if (mContext != null) {
                        // Repeats the 500 split: below 500 the server's joined messages are shown,
                        // falling back to the generic string if none were found.
                        if (code < 500) {
                            String msg = errors.toString();
                            // The builder itself is checked as a CharSequence. An empty builder
                            // means no array entry was kept.
                            if (TextUtils.isEmpty(errors)) {
                                msg = mContext
                                        .getString(R.string.lobi_something_wrong);
                            }
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // For 500 and above the body is ignored, so a 503 whose body carries a
                            // JSON error array still shows only the generic string.
                            Toast.makeText(mContext,
                                    R.string.lobi_something_wrong,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        /**
         * 例外エラーのコールバック
         */
        @Override
        public void onError(Throwable e) {
            // Unlike the status-code path, this neither clears the token refresh date nor shows
            // anything from the exception. It always shows the generic string.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                        mProgress = null;
                    }

                    if (mContext != null) {
                        Toast.makeText(mContext, R.string.lobi_something_wrong,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * For subclasses that need the Context for their own UI work. It may be null, as the
         * constructor does not check it.
         */
        protected Context getContext() {
            return mContext;
        }

        /**
         * Always enqueues, even when called on the main thread, so the runnable runs after the
         * current message instead of immediately.
         */
        public void runOnUiThread(Runnable r) {
            mainHandler.post(r);
        }
    }

    /**
     * POSTs form fields to /2/signup/free and parses the result with SignupFreeParser. It is one
     * of only three request methods that skip the token checker, and the only one that passes the
     * map through RequestParams.prepare.
     */
    public static final void signUpFree(final Map<String, String> params,
            final ResponseCallback<SignupFreeResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The map returned by prepare is what gets sent. The caller's map is only its
                // input, so any entries prepare adds or changes appear in the body.
                final Map _params = RequestParams.prepare(params);

                // No token check comes first here; the URI is built as soon as the task starts.
                try {
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/2/signup/free");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), _params);
                    // A fresh holder for each request. After execute, it supplies the exception,
                    // status code and body that the routing below reads.
                    ErrorResult error = new ErrorResult();
                    SignupFreeResult response = ApiClient.execute(transport,
                            httpPost, error, SignupFreeParser
                                    .getInstance());
                    // Checked first, so a reported exception wins even if the parser also returned
                    // an object, and onResponse is then never called.
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs the caller's map unchanged as the form body to /1/groups and parses it with
     * GroupsParser. No key is removed, so nothing goes in the path.
     */
    public static final void createGroup(final Map<String, String> params,
            final ResponseCallback<GroupsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The token checker runs first on this pool thread. Anything it throws is
                // unchecked, escapes these catch blocks, and leaves the callback uncalled.
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/groups");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    GroupsResult response = ApiClient.execute(transport,
                            httpPost, error, GroupsParser
                                    .getInstance());
                    // Same three-way routing as the other methods: a holder exception first, then
                    // a null parse, then success.
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/groups/1on1s with the map unchanged as the form body, and parses the reply into
     * a OneOnOneGroupResult.
     */
    public static final void createOneOnOneGroup(
            final Map<String, String> params,
            final ResponseCallback<OneOnOneGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // Fixed path with no uid substitution, so any identifiers for the two
                    // participants must already be form fields in the map.
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/groups/1on1s");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    OneOnOneGroupResult response = ApiClient.execute(transport,
                            httpPost, error, OneOnOneGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/join without reading uid. Any group identifier must already be a form
     * field, unlike joinGroupByUid, which moves it into the path.
     */
    public static final void joinGroup(final Map<String, String> params,
            final ResponseCallback<JoinGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // Fixed path; the whole map becomes the body as given.
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/join");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    JoinGroupResult response = ApiClient.execute(transport,
                            httpPost, error, JoinGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Version-2 join: the group uid goes into the path /2/group/{uid}/join, and the remaining
     * entries go into the form body for JoinGroupByUidParser.
     */
    public static final void joinGroupByUid(final Map<String, String> params,
            final ResponseCallback<JoinGroupByUidResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // Must read uid before removing it, or the path would lose it. For example,
                    // uid=g123 gives /2/group/g123/join. A missing key is formatted as the text
                    // null.
                    String path = String.format("/2/group/%s/join",
                            params.get("uid"));
                    // Removing uid keeps it out of the body. It also changes the caller's own map
                    // on this pool thread, so the map must be mutable and should not be reused by
                    // the caller.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    JoinGroupByUidResult response = ApiClient.execute(transport,
                            httpPost, error, JoinGroupByUidParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/group/{uid}. After uid is removed, the remaining entries are encoded into the query
     * string and parsed by GroupParser.
     */
    public static final void getGroup(final Map<String, String> params,
            final ResponseCallback<GroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=g123 with page=2 becomes /1/group/g123?page=2 once the
                    // removal below runs and buildUriWithParams adds the rest.
                    String path = String.format("/1/group/%s",
                            params.get("uid"));
                    // Removed before buildUriWithParams, so uid appears only in the path and not
                    // again as a query parameter.
                    params.remove("uid");
                    // For GET requests the parameters go into the URL itself; the request below is
                    // created from that URL alone, with no body.
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    GroupResult response = ApiClient.execute(transport,
                            httpGet, error, GroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same shape as getGroup but against /2/group/{uid} with GroupDetailParser. The two differ
     * only in API version and result type.
     */
    public static final void getGroupDetail(final Map<String, String> params,
            final ResponseCallback<GroupDetailResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/2/group/%s",
                            params.get("uid"));
                    // Removed so it is not sent a second time as a query parameter.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    GroupDetailResult response = ApiClient.execute(transport,
                            httpGet, error, GroupDetailParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /2/group with every map entry as a query parameter. It reuses GroupParser and returns
     * the same GroupResult type as getGroup, despite the different path and version.
     */
    public static final void listGroups(final Map<String, String> params,
            final ResponseCallback<GroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // No uid handling, so a uid entry left in the map would simply be sent as a
                    // query parameter.
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/2/group", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    GroupResult response = ApiClient.execute(transport,
                            httpGet, error, GroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs a chat message to /1/group/{uid}/chats. Whether the body is a form or a multipart
     * upload depends on the image and image_type entries.
     */
    public static final void postChatMessage(final Map<String, String> params,
            final ResponseCallback<ChatMessageResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // Built before any removal so the uid value is still present. For example,
                    // uid=g9 gives /1/group/g9/chats.
                    String path = String.format("/1/group/%s/chats",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);

                    // Assigned in exactly one of the two branches below before use.
                    HttpPost httpPost = null;
                    // A plain form is sent when there is no image or when image_type is stamp. For
                    // example, image=a/b.jpg with image_type=picture takes the multipart branch,
                    // while the same entries with image_type=stamp send the image value as an
                    // ordinary text field.
                    if (null == params.get("image")
                            || "stamp".equals(params.get("image_type"))) {
                        httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                                "POST", builder.build().toString(), params);
                    } else {
                        // Here the image value is treated as a local file path. It is removed next
                        // so the path is not also sent as text, and the file becomes the part
                        // named image.
                        File image = new File((String) params.get("image"));
                        params.remove("image");
                        httpPost = (HttpPost) ApiClient.newMultipartRequest(transport,
                                "POST", builder.build().toString(), params,
                                "image", image);
                    }

                    ErrorResult error = new ErrorResult();
                    ChatMessageResult response = ApiClient.execute(transport,
                            httpPost, error, ChatMessageParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/group/{uid}/chats/replies, with the entries left after removing uid as query
     * parameters, parsed by ChatRepliesParser.
     */
    public static final void getChatReplies(final Map<String, String> params,
            final ResponseCallback<ChatRepliesResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/chats/replies",
                            params.get("uid"));
                    // Keeps uid out of the query string, since it is already in the path.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    ChatRepliesResult response = ApiClient.execute(transport,
                            httpGet, error, ChatRepliesParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/members. uid moves from the map into the path, and every other
     * entry, such as the member list, is sent as a form field.
     */
    public static final void addMembers(final Map<String, String> params,
            final ResponseCallback<AddMembersResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/members",
                            params.get("uid"));
                    // Same removal step as the other uid methods; it changes the caller's map.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AddMembersResult response = ApiClient.execute(transport,
                            httpPost, error, AddMembersParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Bulk variant that POSTs to /1/group/members with no uid handling, so any group or user
     * selection must be expressed entirely in the form fields.
     */
    public static final void addMembersBulk(final Map<String, String> params,
            final ResponseCallback<AddMembersBulkResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/members");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AddMembersBulkResult response = ApiClient.execute(transport,
                            httpPost, error, AddMembersBulkParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/chats/remove. Which chats go is left entirely to the form fields
     * remaining after uid is taken out.
     */
    public static final void removeChats(final Map<String, String> params,
            final ResponseCallback<RemoveChatsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format(
                            "/1/group/%s/chats/remove", params.get("uid"));
                    // Without this removal the group uid would also appear among the form fields.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    RemoveChatsResult response = ApiClient.execute(transport,
                            httpPost, error, RemoveChatsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/part for a single group. The remaining entries, often none, form the
     * body.
     */
    public static final void leaveGroup(final Map<String, String> params,
            final ResponseCallback<LeaveGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=g5 gives /1/group/g5/part.
                    String path = String.format("/1/group/%s/part",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    LeaveGroupResult response = ApiClient.execute(transport,
                            httpPost, error, LeaveGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Multi-group counterpart of leaveGroup. It POSTs to /1/group/part with the map untouched, so
     * the groups must be listed in form fields.
     */
    public static final void leaveGroups(final Map<String, String> params,
            final ResponseCallback<LeaveGroupsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/part");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    LeaveGroupsResult response = ApiClient.execute(transport,
                            httpPost, error, LeaveGroupsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/kick. Unlike most group calls, the group is not placed in the path, so
     * both group and member must be form fields.
     */
    public static final void kickMember(final Map<String, String> params,
            final ResponseCallback<KickMemberResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/kick");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    KickMemberResult response = ApiClient.execute(transport,
                            httpPost, error, KickMemberParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/push. The remaining entries are sent as form fields and the reply is
     * parsed into a GroupPushResult.
     */
    public static final void updateGroupPush(final Map<String, String> params,
            final ResponseCallback<GroupPushResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/push",
                            params.get("uid"));
                    // Removed after formatting, in the same order as every other uid method, so
                    // the path keeps the value.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    GroupPushResult response = ApiClient.execute(transport,
                            httpPost, error, GroupPushParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/remove to delete one group. Any further entries are sent as form
     * fields.
     */
    public static final void deleteGroup(final Map<String, String> params,
            final ResponseCallback<DeleteGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/remove",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    DeleteGroupResult response = ApiClient.execute(transport,
                            httpPost, error, DeleteGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Multi-group counterpart posting to /1/group/remove with the map untouched, parsed by
     * DeleteGroupsParser.
     */
    public static final void deleteGroups(final Map<String, String> params,
            final ResponseCallback<DeleteGroupsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/remove");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    DeleteGroupsResult response = ApiClient.execute(transport,
                            httpPost, error, DeleteGroupsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}, the same path getGroup reads with GET. Only the HTTP method and
     * parser separate an update from a fetch.
     */
    public static final void updateGroup(final Map<String, String> params,
            final ResponseCallback<UpdateGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=g7 with name=x posts name=x to /1/group/g7.
                    String path = String.format("/1/group/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    UpdateGroupResult response = ApiClient.execute(transport,
                            httpPost, error, UpdateGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group with no uid handling. The whole map is the form body, parsed by
     * PostGroupParser.
     */
    public static final void postGroup(final Map<String, String> params,
            final ResponseCallback<PostGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    PostGroupResult response = ApiClient.execute(transport,
                            httpPost, error, PostGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/icon. An icon entry holding a file path turns the request into a
     * multipart upload, and without it the remaining entries go as a plain form.
     */
    public static final void updateGroupIcon(final Map<String, String> params,
            final ResponseCallback<GroupIconResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/icon",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);

                    HttpPost httpPost = null;
                    // Unlike the chat upload, there is no type check: any non-null icon value is
                    // treated as a file path.
                    if (null == params.get("icon")) {
                        httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                                "POST", builder.build().toString(), params);
                    } else {
                        File icon = new File((String) params.get("icon"));
                        // Removed before the multipart request is built, so the path travels only
                        // as the file part named icon and not also as a text field.
                        params.remove("icon");
                        httpPost = (HttpPost) ApiClient.newMultipartRequest(transport,
                                "POST", builder.build().toString(), params,
                                "icon", icon);
                    }

                    ErrorResult error = new ErrorResult();
                    GroupIconResult response = ApiClient.execute(transport,
                            httpPost, error, GroupIconParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/wallpaper. A wallpaper entry holding a file path becomes a multipart
     * file part of the same name; otherwise the request is a plain form.
     */
    public static final void updateGroupWallpaper(
            final Map<String, String> params,
            final ResponseCallback<GroupWallpaperResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/group/%s/wallpaper",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);

                    HttpPost httpPost = null;
                    // Only presence matters: an empty string is still non-null, so it takes the
                    // file branch.
                    if (null == params.get("wallpaper")) {
                        httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                                "POST", builder.build().toString(), params);
                    } else {
                        File wallpaper = new File((String) params
                                .get("wallpaper"));
                        // Keeps the path out of the text fields once it has been wrapped in a
                        // File.
                        params.remove("wallpaper");
                        httpPost = (HttpPost) ApiClient.newMultipartRequest(transport,
                                "POST", builder.build().toString(), params,
                                "wallpaper", wallpaper);
                    }

                    ErrorResult error = new ErrorResult();
                    GroupWallpaperResult response = ApiClient.execute(transport,
                            httpPost, error, GroupWallpaperParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/{uid}/wallpaper/remove with no file handling, and parses the reply into a
     * DeleteGroupWallpaperResult.
     */
    public static final void deleteGroupWallpaper(
            final Map<String, String> params,
            final ResponseCallback<DeleteGroupWallpaperResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=g3 gives /1/group/g3/wallpaper/remove.
                    String path = String.format("/1/group/%s/wallpaper/remove",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    DeleteGroupWallpaperResult response = ApiClient.execute(transport,
                            httpPost, error, DeleteGroupWallpaperParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/group/transfer with the map untouched, so the group and the new owner must both
     * be form fields.
     */
    public static final void transferGroup(final Map<String, String> params,
            final ResponseCallback<TransferGroupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/group/transfer");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    TransferGroupResult response = ApiClient.execute(transport,
                            httpPost, error, TransferGroupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Sends a POST, not a GET, to /1/me/contacts, so the parameters go in the body rather than the
     * URL. The reply is parsed into a ContactsResult.
     */
    public static final void getContacts(final Map<String, String> params,
            final ResponseCallback<ContactsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/contacts");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    ContactsResult response = ApiClient.execute(transport,
                            httpPost, error, ContactsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/contacts/remove with the map as the form body, and no uid handling.
     */
    public static final void removeContacts(final Map<String, String> params,
            final ResponseCallback<RemoveContactsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/contacts/remove");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    RemoveContactsResult response = ApiClient.execute(transport,
                            httpPost, error, RemoveContactsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/ex_id with the map as the form body, parsed by ExternalIdParser.
     */
    public static final void getExternalId(final Map<String, String> params,
            final ResponseCallback<ExternalIdResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/ex_id");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    ExternalIdResult response = ApiClient.execute(transport,
                            httpPost, error, ExternalIdParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/profile. Every map entry becomes a form field, and the reply is parsed into a
     * ProfileResult.
     */
    public static final void updateProfile(final Map<String, String> params,
            final ResponseCallback<ProfileResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/profile");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    ProfileResult response = ApiClient.execute(transport,
                            httpPost, error, ProfileParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/blocking_users/remove with the map as the form body.
     */
    public static final void removeBlockingUsers(
            final Map<String, String> params,
            final ResponseCallback<RemoveBlockingUsersResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/blocking_users/remove");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    RemoveBlockingUsersResult response = ApiClient.execute(transport,
                            httpPost, error, RemoveBlockingUsersParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me/blocking_users with every map entry as a query parameter. It shares its base path
     * with removeBlockingUsers, which instead POSTs to the /remove sub-path.
     */
    public static final void getBlockingUsers(final Map<String, String> params,
            final ResponseCallback<BlockingUsersResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/me/blocking_users", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    BlockingUsersResult response = ApiClient.execute(transport,
                            httpGet, error, BlockingUsersParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/icon for the current user, so there is no uid. An icon entry holding a file
     * path makes the request a multipart upload.
     */
    public static final void updateMyIcon(final Map<String, String> params,
            final ResponseCallback<MyIconResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/icon");

                    HttpPost httpPost = null;
                    // Only a null value sends the other entries as a plain form; any present value
                    // is treated as a file path.
                    if (null == params.get("icon")) {
                        httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                                "POST", builder.build().toString(), params);
                    } else {
                        File icon = new File((String) params.get("icon"));
                        // Removed so only the file part carries the icon, not a duplicate text
                        // field.
                        params.remove("icon");
                        httpPost = (HttpPost) ApiClient.newMultipartRequest(transport,
                                "POST", builder.build().toString(), params,
                                "icon", icon);
                    }

                    ErrorResult error = new ErrorResult();
                    MyIconResult response = ApiClient.execute(transport,
                            httpPost, error, MyIconParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/me/cover. A cover entry holding a file path is uploaded as a multipart file part
     * named cover, and is otherwise omitted.
     */
    public static final void updateMyCover(final Map<String, String> params,
            final ResponseCallback<MyCoverResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/me/cover");

                    HttpPost httpPost = null;
                    if (null == params.get("cover")) {
                        httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                                "POST", builder.build().toString(), params);
                    } else {
                        File icon = new File((String) params.get("cover"));
                        // Removed before the multipart request so the path is not also sent as
                        // text.
                        params.remove("cover");
                        httpPost = (HttpPost) ApiClient.newMultipartRequest(transport,
                                "POST", builder.build().toString(), params,
                                "cover", icon);
                    }

                    ErrorResult error = new ErrorResult();
                    MyCoverResult response = ApiClient.execute(transport,
                            httpPost, error, MyCoverParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me with all map entries as query parameters, parsed by MeParser.
     */
    public static final void getMe(final Map<String, String> params,
            final ResponseCallback<MeResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/me", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    MeResult response = ApiClient.execute(transport,
                            httpGet, error, MeParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/user/{uid}, with the remaining entries as query parameters, parsed into a
     * UserResult.
     */
    public static final void getUser(final Map<String, String> params,
            final ResponseCallback<UserResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=u42 with fields=a gives /1/user/u42?fields=a after the
                    // removal below.
                    String path = String.format("/1/user/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    UserResult response = ApiClient.execute(transport,
                            httpGet, error, UserParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /2/user/{uid}/ with UserV2Parser. The path ends in a slash, unlike the version-1 user
     * path.
     */
    public static final void getUserV2(final Map<String, String> params,
            final ResponseCallback<UserV2Result> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=u42 gives /2/user/u42/ before query parameters are added.
                    String path = String.format("/2/user/%s/",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    UserV2Result response = ApiClient.execute(transport,
                            httpGet, error, UserV2Parser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /3/user/{uid}/ with UserDetailParser. Before queueing, it writes extra query entries
     * into the caller's map on the calling thread.
     */
    public static final void getUserDetail(final Map<String, String> params,
            final ResponseCallback<UserDetailResult> callback) {
        // secret_mode is added only when the mode is available, as 1 when enabled and 0 otherwise.
        // When unavailable, the key is not added at all.
        if (SecretMode.isAvailable()) {
            params.put("secret_mode", SecretMode.isEnabled() ? "1" : "0");
        }
        // Overwrites any fields value the caller supplied, so every detail request asks for
        // exactly these two fields. This put runs on the calling thread and throws there if the
        // map is immutable.
        params.put("fields", "posted_videos_count,banner");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // The version-3 path also ends in a slash, e.g. uid=u42 gives /3/user/u42/.
                    String path = String.format("/3/user/%s/",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    UserDetailResult response = ApiClient.execute(transport,
                            httpGet, error, UserDetailParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/invitation/{uid}/recipients. The remaining entries, such as the recipients, are
     * sent as form fields.
     */
    public static final void sendInvitations(final Map<String, String> params,
            final ResponseCallback<InvitationsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=i8 gives /1/invitation/i8/recipients.
                    String path = String.format(
                            "/1/invitation/%s/recipients", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    InvitationsResult response = ApiClient.execute(transport,
                            httpPost, error, InvitationsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/stamps with every map entry as a query parameter, parsed by StampsParser.
     */
    public static final void getStamps(final Map<String, String> params,
            final ResponseCallback<StampsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/stamps", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    StampsResult response = ApiClient.execute(transport,
                            httpGet, error, StampsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/stamp/{uid}/unlock. Here uid names a stamp rather than a group, and the rest of
     * the map is the form body.
     */
    public static final void unlockStamp(final Map<String, String> params,
            final ResponseCallback<UnlockStampResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=s1 gives /1/stamp/s1/unlock.
                    String path = String.format("/1/stamp/%s/unlock",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUri(transport,
                            path);
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    UnlockStampResult response = ApiClient.execute(transport,
                            httpPost, error, UnlockStampParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/stamp/{uid}/unlocked. After uid is removed, the remaining entries become query
     * parameters.
     */
    public static final void getUnlockedStamps(final Map<String, String> params,
            final ResponseCallback<UnlockedStampsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    String path = String.format("/1/stamp/%s/unlocked",
                            params.get("uid"));
                    // Removing uid keeps it from also appearing in the query string built next.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    UnlockedStampsResult response = ApiClient.execute(transport,
                            httpGet, error, UnlockedStampsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/app/{uid}, with the remaining entries as query parameters, parsed into an AppResult.
     */
    public static final void getApp(final Map<String, String> params,
            final ResponseCallback<AppResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=a1 gives /1/app/a1.
                    String path = String.format("/1/app/%s", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    AppResult response = ApiClient.execute(transport,
                            httpGet, error, AppParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/accusations with the map unchanged as the form body, parsed by AccusationParser.
     */
    public static final void postAccusation(final Map<String, String> params,
            final ResponseCallback<AccusationResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/accusations");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AccusationResult response = ApiClient.execute(transport,
                            httpPost, error, AccusationParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Sends a POST to /1/public_groups, so the parameters go in the body rather than the query.
     * The reply is parsed into a PublicGroupsResult.
     */
    public static final void postPublicGroups(final Map<String, String> params,
            final ResponseCallback<PublicGroupsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/public_groups");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    PublicGroupsResult response = ApiClient.execute(transport,
                            httpPost, error, PublicGroupsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/public_groups/tree with all map entries as query parameters, parsed by
     * PublicGroupTreeParser.
     */
    public static final void getPublicGroupTree(final Map<String, String> params,
            final ResponseCallback<PublicGroupTreeResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/public_groups/tree", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    PublicGroupTreeResult response = ApiClient.execute(transport,
                            httpGet, error, PublicGroupTreeParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/bind/start. It is the only method that moves a key into the query string of a
     * POST URL: tid goes into the URL and the remaining entries form the body.
     */
    public static final void startBind(final Map<String, String> params,
            final ResponseCallback<StartBindResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/bind/start");
                    // For example, tid=t7 gives /1/bind/start?tid=t7, while any other entries are
                    // still sent as form fields.
                    builder.appendQueryParameter("tid",
                            (String) params.get("tid"));
                    // Removed after being copied into the URL, so it is not sent a second time in
                    // the body.
                    params.remove("tid");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    StartBindResult response = ApiClient.execute(transport,
                            httpPost, error, StartBindParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/sdk/report with every map entry as a query parameter, parsed into an
     * SdkReportResult.
     */
    public static final void getSdkReport(final Map<String, String> params,
            final ResponseCallback<SdkReportResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/sdk/report", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    SdkReportResult response = ApiClient.execute(transport,
                            httpGet, error, SdkReportParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/terms with all map entries as query parameters, parsed by TermsParser.
     */
    public static final void getTerms(final Map<String, String> params,
            final ResponseCallback<TermsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/terms", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    TermsResult response = ApiClient.execute(transport,
                            httpGet, error, TermsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /3/notifications with all map entries as query parameters. It is the only method that
     * uses a NotificationResult holder instead of an ErrorResult.
     */
    public static final void getNotifications(final Map<String, String> params,
            final ResponseCallback<NotificationListResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/3/notifications", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    // Passed to execute where the other methods pass an ErrorResult. It exposes
                    // the same getException, getStatusCode and getBody calls used by the routing
                    // below.
                    NotificationResult result = new NotificationResult();
                    NotificationListResult response = ApiClient.execute(transport,
                            httpGet, result, NotificationListParser
                                    .getInstance());
                    if (result.getException() != null) {
                        callback.onError(result.getException());
                    } else if (response == null) {
                        callback.onError(result.getStatusCode(), result.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/ad/tracking/click with the map as the form body, parsed into an AdClickResult.
     */
    public static final void trackAdClick(final Map<String, String> params,
            final ResponseCallback<AdClickResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/ad/tracking/click");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AdClickResult response = ApiClient.execute(transport,
                            httpPost, error, AdClickParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/ad/tracking/conversion with the map as the form body, parsed by
     * AdConversionParser.
     */
    public static final void trackAdConversion(
            final Map<String, String> params,
            final ResponseCallback<AdConversionResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/ad/tracking/conversion");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AdConversionResult response = ApiClient.execute(transport,
                            httpPost, error, AdConversionParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/sdk/startup with all map entries as query parameters, parsed into an
     * SdkStartupResult.
     */
    public static final void getSdkStartup(final Map<String, String> params,
            final ResponseCallback<SdkStartupResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/sdk/startup", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    SdkStartupResult response = ApiClient.execute(transport,
                            httpGet, error, SdkStartupParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me/binded and reports a Boolean. The parser's null means failure, while either true
     * or false goes to onResponse.
     */
    public static final void checkBinded(final Map<String, String> params,
            final ResponseCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/me/binded", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    // Unboxing is avoided here: the value stays a Boolean so a null from the
                    // parser can reach the status-code error branch.
                    Boolean response = ApiClient.execute(transport,
                            httpGet, error, BindedParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/user/{uid}/default_user, with the remaining entries as query parameters, parsed by
     * DefaultUserParser.
     */
    public static final void getDefaultUser(final Map<String, String> params,
            final ResponseCallback<DefaultUserResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    // For example, uid=u42 gives /1/user/u42/default_user.
                    String path = String.format("/1/user/%s/default_user",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    DefaultUserResult response = ApiClient.execute(transport,
                            httpGet, error, DefaultUserParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/default/me/contacts with the map as the form body, parsed into an
     * AddDefaultContactsResult.
     */
    public static final void addDefaultContacts(final Map<String, String> params,
            final ResponseCallback<AddDefaultContactsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/default/me/contacts");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    AddDefaultContactsResult response = ApiClient.execute(transport,
                            httpPost, error, AddDefaultContactsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * POSTs to /1/default/me/contacts/remove with the map as the form body, parsed by
     * RemoveDefaultContactsParser.
     */
    public static final void removeDefaultContacts(final Map<String, String> params,
            final ResponseCallback<RemoveDefaultContactsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUri(transport,
                            "/1/default/me/contacts/remove");
                    HttpPost httpPost = (HttpPost) ApiClient.newRequestWithParams(transport,
                            "POST", builder.build().toString(), params);
                    ErrorResult error = new ErrorResult();
                    RemoveDefaultContactsResult response = ApiClient.execute(transport,
                            httpPost, error, RemoveDefaultContactsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/default/user/{uid}/contacts. This is one of the three request methods that never
     * call the token checker, so it can run before any checker is set.
     */
    public static final void getDefaultUserContacts(final Map<String, String> params,
            final ResponseCallback<DefaultUserContactsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The first step is formatting the path, with no token check before it.
                try {
                    String path = String.format("/1/default/user/%s/contacts",
                            params.get("uid"));
                    // The removal still changes the caller's map, as in the token-checked methods.
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    DefaultUserContactsResult response = ApiClient.execute(transport,
                            httpGet, error, DefaultUserContactsParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/default/user/{uid}/followers with the remaining entries as query parameters. Like
     * getDefaultUserContacts, it does not call the token checker.
     */
    public static final void getDefaultUserFollowers(final Map<String, String> params,
            final ResponseCallback<DefaultUserFollowersResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, uid=u42 gives /1/default/user/u42/followers.
                    String path = String.format(
                            "/1/default/user/%s/followers", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            path, params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    DefaultUserFollowersResult response = ApiClient.execute(transport,
                            httpGet, error, DefaultUserFollowersParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/signup/message with all map entries as query parameters. Unlike signUpFree, it calls
     * the token checker first.
     */
    public static final void getSignupMessage(final Map<String, String> params,
            final ResponseCallback<SignupMessageResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/signup/message", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    SignupMessageResult response = ApiClient.execute(transport,
                            httpGet, error, SignupMessageParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/signup/promote with all map entries as query parameters, after the token check, and
     * parses the reply into a SignupPromoteResult.
     */
    public static final void getSignupPromote(final Map<String, String> params,
            final ResponseCallback<SignupPromoteResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/signup/promote", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    SignupPromoteResult response = ApiClient.execute(transport,
                            httpGet, error, SignupPromoteParser
                                    .getInstance());
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * GETs /1/me/chat_friends with all map entries as query parameters, parsed by
     * ChatFriendsParser.
     */
    public static final void getChatFriends(final Map<String, String> params,
            final ResponseCallback<ChatFriendsResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // トークンチェック
                    getTokenChecker().checkToken();

                    Uri.Builder builder = ApiClient.buildUriWithParams(transport,
                            "/1/me/chat_friends", params);
                    HttpGet httpGet = (HttpGet) ApiClient.newRequest(transport,
                            "GET", builder.build().toString());
                    ErrorResult error = new ErrorResult();
                    ChatFriendsResult response = ApiClient.execute(transport,
                            httpGet, error, ChatFriendsParser
                                    .getInstance());
                    // Same routing as every other method: a holder exception, then a null result,
                    // then success, each called on this pool thread.
                    if (error.getException() != null) {
                        callback.onError(error.getException());
                    } else if (response == null) {
                        callback.onError(error.getStatusCode(), error.getBody());
                    } else {
                        callback.onResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }
}
