/* Stand-in for the Qiyu customer-service SDK (no registry serves it; its server is not rebuilt): only what the plug-in calls. */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** The image loader the SDK is configured with. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    interface ImageLoaderListener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable e);
    }
}
