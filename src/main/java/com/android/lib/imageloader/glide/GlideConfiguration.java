/*
 * Glide module that sets the app-wide image defaults: RGB_565 decoding, a size-capped disk cache
 * in an app image directory, and network loading through OkHttp. Glide calls applyOptions to
 * configure its builder and registerComponents to swap the URL loader. The two share no state
 * beyond the static cache path, which is resolved once when the class is loaded.
 */
package com.android.lib.imageloader.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.lib.misc.FileUtil;
import com.android.lib.misc.SDKUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideConfiguration implements GlideModule {

    private static final String GLIDE_CACHE_PATH = "hyh_glide_cache";

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888.
     */
    private static final DecodeFormat DEFAULT_DECODE_FORMAT = DecodeFormat.PREFER_RGB_565;
    
    public static String cachePath = FileUtil.getAppImageCacheDir(GLIDE_CACHE_PATH).getPath();
    
    /**
     * 100 * 1000000 = 100,000,000 bytes, the ceiling passed to DiskLruCacheFactory with cachePath.
     */
    private static final int CACHE_SIZE = 100 * 1000000;// define cache size
    
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        
        RequestOptions requestOptions = new RequestOptions();
        builder.setDefaultRequestOptions(requestOptions.format(DEFAULT_DECODE_FORMAT));
        //In Android o, we need disallowHardwareConfig
        boolean hasOreo = SDKUtil.hasO();
        if(hasOreo){
            requestOptions.disallowHardwareConfig();
        }
        

        // 设置disk缓存路径;
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, CACHE_SIZE));
    }
    
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        
        OkHttpClient okHttpClient = new OkHttpClient();
        // Replaces the GlideUrl-to-InputStream loader, so every URL fetch goes through this
        // OkHttpClient instead of Glide's default HTTP stack.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
