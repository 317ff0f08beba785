/*
 * Thin wrappers that start an asynchronous Picasso load into an ImageView, each getting Picasso
 * from the view's own context. They differ only in the request options chained before into, such
 * as resizing, cropping, an error image or a transformation.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 功能描述：加载图片工具
 */
public class ImageLoadUtil {

	/**
	 * 通过资源文件加载图片
	 */
	public static void loadResource(ImageView imageView, int resourceId) {
		Picasso.with(imageView.getContext()).load(resourceId).into(imageView);
	}

	/**
	 * 通过url加载图片
	 */
	public static void loadUrl(ImageView imageView, String url) {
		Picasso.with(imageView.getContext()).load(url).into(imageView);
	}

	/**
	 * 通过url加载图片并设置默认图
	 */
	public static void loadUrlWithPlaceholder(ImageView imageView, String url, int res) {
		// res is set only as the error image and is shown if the load fails; nothing stands in for
		// the image while it is still loading.
		Picasso.with(imageView.getContext())
			.load(url)
			.error(res)
			.into(imageView);
	}

	/**
	 * 加载指定大小的原图
	 */
	public static void loadUrlWithSize(ImageView imageView, String url, int width, int height) {
		Picasso.with(imageView.getContext())
			.load(url)
			.resize(width, height)
			.into(imageView);
	}

	/**
	 * 加载原图的半屏
	 */
	public static void loadUrlHalfScreen(ImageView imageView, String url, final Context context) {
		// The target size is half the screen width by a quarter of it, so a 1080-pixel-wide screen
		// gives 540 by 270, and centerCrop fills that box and trims the overflow; context is used
		// only to measure the screen.
		Picasso.with(imageView.getContext())
			.load(url)
			.resize(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 4)
			.centerCrop().into(imageView);
	}

	/**
	 * 通过url加载图片加载指定大小图片
	 */
	public static void loadUrlWithSizeAndPlaceholder(ImageView imageView, String url, int width, int height, int res) {
		Picasso.with(imageView.getContext())
			.load(url)
			.resize(width, height)
			.error(res)
			.into(imageView);
	}

	public static void loadUrlWithTransform(ImageView imageView, String url) {
		Picasso.with(imageView.getContext()).load(url).transform(new RoundCornerTransformation()).into
			(imageView);
	}
}
