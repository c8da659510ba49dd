/*
 * Checks that ImageDisplay sets up Fresco and loads images into SimpleDraweeViews. Also checks
 * that ImageCacheManager measures, clears and formats the size of its cache folder.
 */
package com.sysalio.library.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysalio.library.TAApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class)
public class ImageDisplayTest {

    @Test
    public void pipelineLoadsIntoViewsAndCacheIsMeasuredAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a native library folder that exists before Fresco is set up.
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("native").toString();
        ImageDisplay.initFresco(app);
        assertNotNull(Fresco.getImagePipeline());
        assertNotNull(ImageCacheManager.placeholderDrawable);
        assertNotNull(ImageCacheManager.failureDrawable);

        SimpleDraweeView plain = new SimpleDraweeView(app);
        // No server is needed, since only the controller and the rounding set on each view are
        // checked. The plain view has no rounding; the other is rounded as a circle.
        ImageDisplay.loadImage("http://localhost:8080/img/a.png", plain);
        assertNotNull(plain.getController());
        assertNull(plain.getHierarchy().getRoundingParams());
        SimpleDraweeView circle = new SimpleDraweeView(app);
        ImageDisplay.loadCircleImage("http://localhost:8080/img/b.png", circle);
        assertTrue(circle.getHierarchy().getRoundingParams().getRoundAsCircle());

        File dir = new File(ImageCacheManager.internalCachePath, "v2");
        dir.mkdirs();
        // A 1536-byte file in a subfolder is counted in the size: 1536 / 1024 = 1.50KB.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "entry.cnt"))) {
            out.write(new byte[1536]);
        }
        assertEquals("1.50KB", ImageCacheManager.getCacheSize(app));
        // clearCache deletes the folder itself, after which the size reads 0K. 5242880 is 5 × 1024
        // × 1024 bytes, shown as 5.00MB.
        ImageCacheManager.clearCache(app);
        assertFalse(new File(ImageCacheManager.internalCachePath).exists());
        assertEquals("0K", ImageCacheManager.getCacheSize(app));
        assertEquals("5.00MB", ImageCacheManager.formatSize(5242880));
    }
}
