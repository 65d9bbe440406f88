/*
 * A single shared loader shows slide images through Picasso without memory caching, decoded as
 * RGB_565. Callers set view, path and context with setImageAndUrl and then call a load method;
 * since one instance is shared, each setup replaces the last. Remote loads fetch baseUrl plus
 * path, and each failure switches baseUrl among urllist servers and retries until a limit.
 */
package com.lanberio.modulecommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanberio.moduleutils.utils.Constants;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    /**
     * Replaced by switchServer on each failed remote load, so later loads keep using the new
     * server.
     */
    private String baseUrl = "http://static2.slides.example/slides_pic/";

    private int imageLoadCount = 1;//记录图片加载的次数
    /**
     * Set after the first three failures and never cleared, so later failure runs use the shorter
     * limit.
     */
    private boolean shoudChangeCdn = false;//是否需要切换CDN地址
    private Target target;//加载网络图片
    private ImageView image;
    private String url;
    private int rid;
    private Context mContext;
    private List<String> urllist = new ArrayList<>();


    private ImageLoader() {

    }

    private static class ImageLoaderHolder {
        private static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getinstance() {
        return ImageLoaderHolder.instance;
    }

    /**
     * Fills urllist from Constants.urlmap, main entry then backup, only when it is null or empty,
     * so it is built once.
     */
    public ImageLoader setImageAndUrl(ImageView image, String url, Context context) {

        this.image = image;
        this.url = url;
        this.mContext = context;
        if (urllist != null) {
            if (urllist.size() == 0) {
                urllist = new ArrayList<>();
                if (Constants.urlmap.containsKey("PPT_SLIDE_URL_MAIN")) {

                    urllist.add(Constants.urlmap.get("PPT_SLIDE_URL_MAIN"));
                }
                if (Constants.urlmap.containsKey("PPT_SLIDE_URL_BACKUP")) {

                    urllist.add(Constants.urlmap.get("PPT_SLIDE_URL_BACKUP"));
                }
            }
        } else {
            urllist = new ArrayList<>();
            if (Constants.urlmap.containsKey("PPT_SLIDE_URL_MAIN")) {

                urllist.add(Constants.urlmap.get("PPT_SLIDE_URL_MAIN"));
            }
            if (Constants.urlmap.containsKey("PPT_SLIDE_URL_BACKUP")) {

                urllist.add(Constants.urlmap.get("PPT_SLIDE_URL_BACKUP"));
            }
        }

        return this;
    }

    /**
     * Keeps mContext from an earlier call; rid is the placeholder and error image for
     * loadPlaceHolderImage.
     */
    public ImageLoader setImageAndUrl(ImageView image, String url, int rid) {

        this.image = image;
        this.url = url;
        this.rid = rid;

        return this;
    }

    public void loadLocalImage() {


        if (image != null && mContext != null) {
            Picasso.with(mContext).load("file://" + url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(image);
        }


    }

    public void loadLocalImage(Target target) {
        // As in loadLocalImage(): nothing is drawn until a context has been given.
        if (mContext == null) {
            return;
        }
        Picasso.with(mContext).load("file://" + url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }

    public void loadPlaceHolderImage() {
        if (image != null && mContext != null) {
            Picasso.with(mContext).load("file://" + url).placeholder(rid).error(rid).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(image);
        }

    }

    public void load() {
        // Kept in a field because Picasso holds targets only weakly.
        if (target == null) {
            target = new ImageTarget();
        }
        if (mContext == null) {
            return;
        }
        Picasso.with(mContext).load(baseUrl + url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(target);

    }

    /**
     * Later loads return early until a context is set again; the next load builds a fresh target.
     */
    public void destoryImageLoader() {
        if (target != null) {

            target = null;
        }
        if (image != null) {

            image.setImageBitmap(null);
            image = null;
        }
        mContext = null;
    }

    private class ImageTarget implements Target {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageLoadCount = 1;
            if (image != null) {
                image.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

            // From a fresh loader, failures raise the count 2, 3, then 4, which enters this branch
            // with the count at 0; failures then give 1, 2, 3 and retry, and the seventh failure
            // shows the toast and stops.
            if (shoudChangeCdn) {
                imageLoadCount++;
                if (imageLoadCount > 3) {
                    imageLoadCount = 1;
                    Toast.makeText(mContext, "ppt加载失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    baseUrl = CommonUtils.switchServer(baseUrl, urllist);
                }
            } else {

                imageLoadCount++;
                if (imageLoadCount > 3) {
                    shoudChangeCdn = true;
                    imageLoadCount = 0;
                    baseUrl = CommonUtils.switchServer(baseUrl, urllist);
                } else {
                    baseUrl = CommonUtils.switchServer(baseUrl, urllist);
                }
            }
            ImageLoader.this.load();

        }
    }
}
