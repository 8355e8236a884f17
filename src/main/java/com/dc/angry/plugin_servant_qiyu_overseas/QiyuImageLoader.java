package com.dc.angry.plugin_servant_qiyu_overseas;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The Qiyu SDK's image loader over Universal Image Loader, which onServiceStart initialises.
 */
class QiyuImageLoader implements UnicornImageLoader {
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return ImageLoader.getInstance().loadImageSync(uri, new ImageSize(width, height));
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        ImageLoader.getInstance().loadImage(uri, new ImageSize(width, height), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadComplete(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadFailed(failReason.getCause());
            }
        });
    }
}
