/*
 * Stand-in for com.facebook.fresco:imagepipeline-okhttp (OkHttp 2 backend of Fresco 0.12), which
 * is not served on Maven Central: an ImagePipelineConfig builder whose network fetches go
 * through the given OkHttp 2 client.
 */
package com.facebook.imagepipeline.backends.okhttp;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.Call;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/**
 * Builds a Fresco pipeline config whose network fetcher makes one enqueued OkHttp 2 GET for each
 * fetch of an image uri. When the producer context asks to cancel, the call is cancelled, and a
 * failure on a cancelled call is reported as a cancellation rather than a failure. A non-2xx
 * response becomes an IOException failure, and an unknown content length is passed on as 0.
 */
public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }

    /**
     * Fetches each image uri with one OkHttp call; a cancelled request cancels the call.
     */
    static class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {
        private final OkHttpClient client;

        OkHttpNetworkFetcher(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(FetchState fetchState, final NetworkFetcher.Callback callback) {
            final Call call = client.newCall(new Request.Builder().url(fetchState.getUri().toString()).get().build());
            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                @Override
                public void onCancellationRequested() {
                    call.cancel();
                }
            });
            call.enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    ResponseBody body = response.body();
                    try {
                        if (!response.isSuccessful()) {
                            callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                            return;
                        }
                        long length = body.contentLength();
                        callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                    } catch (Exception e) {
                        callback.onFailure(e);
                    } finally {
                        body.close();
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    if (call.isCanceled()) {
                        callback.onCancellation();
                    } else {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }
}
