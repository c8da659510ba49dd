package com.sysalio.library.util.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.sysalio.library.TAApplication;
import com.sysalio.library.util.http.HttpClientManager;
import com.sysalio.library.util.progress.ProgressResponseBody;
import com.sysalio.library.util.progress.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a file (the new version's APK) with the shared OkHttp client, reporting the bytes
 * read to a progress listener.
 */
public class DownloadUtil {
    private static DownloadUtil instance;

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * The folder downloads are saved in: the app's external download folder, else its cache.
     */
    static File getDownloadDir() {
        File dir = TAApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = TAApplication.getApplication().getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * The file a url is saved to, named after the url's last path segment.
     */
    static File getFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(getDownloadDir(), name == null ? "download.apk" : name);
    }

    /**
     * Saves url in the background. handler then gets what 1 with the saved file's Uri as obj, or
     * what -1 on failure. The returned call can cancel the download.
     */
    public Call download(final ProgressListener listener, final String url, final Handler handler) {
        Request request = new Request.Builder().url(url).build();
        Call call = HttpClientManager.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(-1);
                    return;
                }
                File file = getFile(url);
                ResponseBody body = new ProgressResponseBody(response.body(), listener);
                try {
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(body.source());
                    sink.close();
                } catch (IOException e) {
                    handler.sendEmptyMessage(-1);
                    return;
                } finally {
                    body.close();
                }
                handler.sendMessage(handler.obtainMessage(1, Uri.fromFile(file)));
            }
        });
        return call;
    }
}
