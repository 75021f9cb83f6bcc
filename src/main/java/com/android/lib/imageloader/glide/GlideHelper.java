/*
 * Static entry points for loading images into an ImageView with Glide, plus bitmap fetching and
 * cache clearing. The load overloads fill in defaults (empty signature, zero placeholder, error
 * holder and size, no transform JSON) and pass everything to the full Context overloads for a URL
 * or a byte array. Those overloads deal with a null view or empty input before handing a
 * RequestBuilder to doLoad. doLoad turns the optional arguments into RequestOptions, picks a
 * circle or rounded transform from the JSON, and starts the request. doLoad and the callback form
 * of loadAsBitmap must run on the main thread.
 */
package com.android.lib.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class GlideHelper {

    public static void load(ImageView imageView, String url) {
        // Zero for placeholder, error holder, width and height means "not set", because doLoad
        // only applies values above zero.
        load(imageView.getContext(), imageView, url, "", 0, 0, 0, 0, null);
    }

    public static void load(ImageView imageView, String url, String signature) {
        load(imageView.getContext(), imageView, url, signature, 0, 0, 0, 0, null);
    }

    public static void load(ImageView imageView, String url, int plansHodler) {
        load(imageView.getContext(), imageView, url, "", plansHodler, 0, 0, 0, null);
    }

    public static void load(ImageView imageView, String url, int width, int height) {
        load(imageView.getContext(), imageView, url, "", 0, 0, width, height, null);
    }

    public static void load(ImageView imageView, String url, int width, int height, int plansHodler) {
        load(imageView.getContext(), imageView, url, "", plansHodler, 0, width, height, null);
    }

    public static void load(ImageView imageView, byte[] data) {
        load(imageView.getContext(), imageView, data, "", 0, 0, 0, 0, null);
    }

    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, "", 0, 0, 0, 0, null);
    }

    public static void load(Context context, ImageView imageView, String url, String signature) {
        load(context, imageView, url, signature, 0, 0, 0, 0, null);
    }

    public static void load(Context context, ImageView imageView, String url, int plansHodler) {
        load(context, imageView, url, "", plansHodler, 0, 0, 0, null);
    }

    public static void load(Context context, ImageView imageView, String url, int plansHodler, int width, int height) {
        load(context, imageView, url, "", plansHodler, 0, width, height, null);
    }

    public static void load(ImageView imageView, String url, JSONObject jsonObject) {
        load(imageView.getContext(), imageView, url, "", 0, 0, 0, 0, jsonObject);
    }
    
    public static void loadCircle(ImageView imageView, String url) {
        // Only "type" is put here; doLoad falls back to a 10dp radius when "radius" is absent,
        // which circle crop never uses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "circle");
            load(imageView.getContext(), imageView, url, "", 0, 0, 0, 0, jsonObject);
        }
        catch (JSONException e) {
            AppUtil.print(e);
        }
    }

    public static void loadCircle(ImageView imageView, String url, int plansHodler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "circle");
            load(imageView.getContext(), imageView, url, "", plansHodler, 0, 0, 0, jsonObject);
        }
        catch (JSONException e) {
            AppUtil.print(e);
        }
    }

    public static void loadRounded(ImageView imageView, String url) {
        // There is no "radius" key, so the catch block in doLoad supplies the default
        // DeviceUtil.dip2px(10).
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "rounded");
            load(imageView.getContext(), imageView, url, "", 0, 0, 0, 0, jsonObject);
        }
        catch (JSONException e) {
            AppUtil.print(e);
        }
    }

    public static void loadRounded(ImageView imageView, String url, int plansHodler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "rounded");
            load(imageView.getContext(), imageView, url, "", plansHodler, 0, 0, 0, jsonObject);
        }
        catch (JSONException e) {
            AppUtil.print(e);
        }
    }

    public static void loadRounded(ImageView imageView, String url, int plansHodler, int width, int height) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "rounded");
            load(imageView.getContext(), imageView, url, "", plansHodler, 0, width, height, jsonObject);
        }
        catch (JSONException e) {
            AppUtil.print(e);
        }
    }

    public static void load(Fragment fragment, ImageView imageView, byte[] data) {
        if (imageView == null) {
            return;
        }

        // Null data returns without touching the view; this overload passes no placeholder,
        // signature, size or transform to doLoad.
        if (data == null) {
            return;
        }
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        RequestBuilder<Drawable> loadBuilder = Glide.with(fragment).load(data);
        doLoad(loadBuilder, imageView, "", 0, 0, 0, 0, null);
    }

    public static void load(Context context, ImageView imageView, byte[] data, String signature, int plansHodler,
                            int errorHolder, int width, int height, JSONObject jsonObject) {
        if (imageView == null) {
            return;
        }

        if (data == null) {
            // With no data the placeholder is set directly, because no request is started that
            // could show it.
            if (plansHodler > 0) {
                imageView.setImageResource(plansHodler);
            }
            return;
        }
        RequestBuilder<Drawable> loadBuilder = Glide.with(context).load(data);
        doLoad(loadBuilder, imageView, signature, plansHodler, errorHolder, width, height, jsonObject);
    }

    public static void load(Context context, ImageView imageView, String url, String signature, int plansHodler,
                            int errorHolder, int width, int height, JSONObject jsonObject) {

        if (imageView == null) {
            return;
        }

        // An empty or null URL shows the placeholder only if one is given and starts no request,
        // so with plansHodler 0 the view keeps its previous image.
        if (TextUtils.isEmpty(url)) {
            if (plansHodler > 0) {// 没有图片,默认占位图,存在就用网络的
                imageView.setImageResource(plansHodler);
            }
            return;
        }
        else {
            RequestBuilder<Drawable> loadBuilder = Glide.with(context).load(url);
            doLoad(loadBuilder, imageView, signature, plansHodler, errorHolder, width, height, jsonObject);
        }
    }

    /**
     * @param loadBuilder
     * @param imageView
     * @param signature
     * @param plansHodler 占位图
     * @param width
     * @param height
     * @param jsonObject  处理图片格式 圆形or圆角
     */
    private static void doLoad(RequestBuilder<Drawable> loadBuilder, ImageView imageView, String signature,
                               int plansHodler, int errorHolder, int width, int height, JSONObject jsonObject) {// only support main
        // Throws rather than posting to the main thread, so callers on worker threads must switch
        // threads themselves.
        if (!Util.isOnMainThread()) {
            throw new RuntimeException("Glide must run on main thread");
        }
        // A fresh options object for each call holds only the arguments that were set, and it is
        // applied once at the end.
        RequestOptions requestOptions = new RequestOptions();
        // 淡入淡出效果
        DrawableTransitionOptions dto = new DrawableTransitionOptions();

        if (errorHolder > 0) {
            requestOptions.error(errorHolder);
        }

        if (plansHodler > 0) {// 没有图片,默认占位图,存在就用网络的
            requestOptions.placeholder(plansHodler);
        }

        // ObjectKey adds the signature string to the cache key, so the same URL with a new
        // signature misses the cache and is fetched again.
        if (!TextUtils.isEmpty(signature)) {// 缓存策略
            requestOptions.signature(new ObjectKey(signature));
        }

        // Both sides must be positive; for example, 200 by 0 applies no override, and Glide sizes
        // the image from the ImageView.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }

        // 变换处理
        if (jsonObject != null) {
            String type = "";
            int radius = 0;
            // The two gets run in order. If "type" is missing, the first get throws while type is
            // still empty, and the catch sets it to circle. If "radius" is missing, the throw
            // comes after type is set, so only the radius default applies. For loadRounded's
            // {type: rounded}, this gives a rounded transform with a DeviceUtil.dip2px(10) radius.
            try {
                type = (String) jsonObject.get("type");
                radius = (int) jsonObject.get("radius");
            }
            catch (JSONException e) {

                if (TextUtils.isEmpty(type)) {
                    type = "circle";
                }

                if (radius == 0) {//圆角默认值：10dp
                    radius = DeviceUtil.dip2px(10);
                }
            }

            // Any other type value adds no transform. Circle crop goes onto the builder directly,
            // while rounded is added to requestOptions, which is applied below.
            if (type.equals("circle")) {// 圆形图片
                loadBuilder.apply(RequestOptions.circleCropTransform());
            }
            else if (type.equals("rounded")) {// 圆角图片
                requestOptions.transform(new GlideRoundTransform(radius));
            }
        }

        loadBuilder.apply(requestOptions);
        // crossFade fades from the placeholder or the previous image to the loaded one.
        loadBuilder.transition(dto.crossFade());
        // into starts the request and binds it to the view, replacing any earlier request on the
        // same view.
        loadBuilder.into(imageView);
    }

    public static void loadAsBitmap(Context context, String url, int width, int height, final GetResourceBack resourceBack) {
        // The callback runs only for a non-null bitmap.
        // only support main
        if (!Util.isOnMainThread()) {
            throw new RuntimeException("Glide must run on main thread");
        }
        RequestOptions requestOptions = new RequestOptions();
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }

        // The SimpleTarget is not tied to a view, so the bitmap arrives only through the callback,
        // at the override size when both dimensions are positive.
        Glide.with(context).asBitmap().apply(requestOptions).load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // When resourceBack is null, the bitmap is still loaded and cached but handed to
                // no one.
                if (resourceBack != null && resource != null) {
                    resourceBack.getBitmap(resource);
                }
            }
        });
    }

    /**
     * Blocking fetch: get() waits on the calling thread for a bitmap requested at 1024 by 1024,
     * with source and result cached on disk. It uses the application context, so it is not tied to
     * any screen's lifecycle.
     */
    public static Bitmap loadAsBitmap(String url) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.override(1024, 1024);
            return Glide.with(AppMain.getApp()).asBitmap().load(url).apply(requestOptions).submit(1024, 1024).get();
        }
        catch (InterruptedException e) {
            AppUtil.print(e);
        }
        catch (ExecutionException e) {
            AppUtil.print(e);
        }
        // Interrupted or failed loads are printed and reported as null.
        return null;
    }

    /**
     * Callback for the asynchronous loadAsBitmap; Glide delivers the loaded bitmap to it on the
     * main thread.
     */
    public interface GetResourceBack {
        void getBitmap(Bitmap bitmap);
    }

    public static void clearMemory(Context context) {
        // Both clear methods act on the single Glide instance, so they affect cached images for
        // every screen, not just the caller's.
        Glide.get(context).clearMemory();//清除内存
    }

    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();//建议在异步线程
    }
}
