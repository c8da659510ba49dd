/*
 * Initializes Fresco with ImageCacheManager's pipeline config and loads URLs into
 * SimpleDraweeViews with plain, circular or rounded-corner hierarchies. Each load builds a new
 * hierarchy from the application's resources and sets it on the view before the URI, so shape,
 * placeholder and failure image apply to that request. The placeholder and failure drawables are
 * the static fields ImageCacheManager fills while building the pipeline config, so initFresco must
 * run before any load or those images stay null.
 */
package com.sysalio.library.util.image;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.sysalio.library.TAApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageDisplay {

    public static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources()).setFailureImage(ImageCacheManager.failureDrawable)
                .setPlaceholderImage(ImageCacheManager.placeholderDrawable).build();
    }

    public static void initFresco(Application application) {
        // Fresco.initialize must happen before any drawee view is used; building the config here
        // also loads the placeholder and failure drawables.
        Fresco.initialize(application, ImageCacheManager.getPipelineConfig(application));
    }

    public static void loadImage(String url, SimpleDraweeView draweeView) {
        Uri uri = Uri.parse(url);
        draweeView.setHierarchy(createHierarchy(TAApplication.getApplication()));
        draweeView.setImageURI(uri);
    }

    public static GenericDraweeHierarchy createCircleHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources()).setFailureImage(ImageCacheManager.failureDrawable)
                .setPlaceholderImage(ImageCacheManager.placeholderDrawable)
                .setRoundingParams(RoundingParams.asCircle()).build();
    }

    public static void loadCircleImage(String url, SimpleDraweeView draweeView) {
        Uri uri = Uri.parse(url);
        draweeView.setHierarchy(createCircleHierarchy(TAApplication.getApplication()));
        draweeView.setImageURI(uri);
    }

    public static GenericDraweeHierarchy createRoundedHierarchy(Context context) {
        // The corner radius of 20 is in pixels, not dp, so the visible rounding gets smaller on
        // denser screens.
        return new GenericDraweeHierarchyBuilder(context.getResources()).setFailureImage(ImageCacheManager.failureDrawable)
                .setPlaceholderImage(ImageCacheManager.placeholderDrawable)
                .setRoundingParams(RoundingParams.fromCornersRadius(20)).build();

    }

    public static void loadRoundedImage(String url, SimpleDraweeView draweeView) {
        Uri uri = Uri.parse(url);
        draweeView.setHierarchy(createRoundedHierarchy(TAApplication.getApplication()));
        draweeView.setImageURI(uri);
    }

}
