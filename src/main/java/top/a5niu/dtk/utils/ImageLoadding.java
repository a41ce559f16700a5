/*
 * Loads images from URLs into views with Glide, caching both the source and the transformed images
 * on disk. The plain, circle-cropped and blurred helpers show the launcher icon while loading and
 * on error, and differ mainly in the bitmap transform. setBrowseImage instead shows a thumbnail
 * first and then the full image through a custom target that also hides a progress bar.
 */
package top.a5niu.dtk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import top.a5niu.dtk.R;

public class ImageLoadding {
    /**
     * Placeholder, error and avatar images all resolve to the launcher icon.
     */
    public static final int placeholderImage = R.mipmap.ic_launcher;
    public static final int error = R.mipmap.ic_launcher;
    public static final int head = R.mipmap.ic_launcher;

    /**
     * crossFade is followed by dontAnimate, and the later call decides, so the image appears
     * without a fade.
     */
    public static void setImage(Context context, String url, ImageView image) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .error(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(image);
    }

    /**
     * Builds the same request as setImage.
     */
    public static void setCustomImage(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .error(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(view);
    }


    /**
     * CropCircleTransformation crops the loaded bitmap to a circle before it is shown; unlike
     * setImage, the crossFade here is not cancelled, so the image fades in.
     */
    public static void setRoundImage(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .error(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(view);
    }

    public static void setBrowseImage(Context context, String artwork, String thumbnail, final ImageView view, final ProgressBar load) {
        // On success the drawable is set and started, which plays it if it is animated, such as a
        // GIF, and the progress bar is hidden; on failure only the progress bar is hidden, and the
        // view keeps whatever it showed before.
        SimpleTarget target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setImageDrawable(resource);
                resource.start();
                load.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                load.setVisibility(View.GONE);
            }
        };
        // 根据缩略图 url 创建 request
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(context)
                .load(thumbnail);

        Glide.with(context) //传递context
                .load(artwork)   // 原图 url
                .diskCacheStrategy(DiskCacheStrategy.ALL)     // 缓存原始图片和转换后的图片
                .crossFade()                                  // 增加加载动画
                .thumbnail(thumbnailRequest)                  // 原图加载完成前先显示缩略图
                .into(target);                                // 加载完成后显示到 view 并隐藏进度条

    }

    /**
     * BlurTransformation with radius 10 blurs the bitmap before display, and the image fades in as
     * in setRoundImage.
     */
    public static void setGaussImage(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .bitmapTransform(new BlurTransformation(context, 10))
                .error(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(view);
    }
}
