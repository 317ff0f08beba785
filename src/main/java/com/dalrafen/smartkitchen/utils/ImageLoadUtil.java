package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.widget.ImageView;

import f.m.a.t;

/**
 * 功能描述：加载图片工具
 */
public class ImageLoadUtil {

	/**
	 * 通过资源文件加载图片
	 */
	public static void loadResource(ImageView imageView, int resourceId) {
		t.E(imageView.getContext()).p(resourceId).m(imageView);
	}

	/**
	 * 通过url加载图片
	 */
	public static void loadUrl(ImageView imageView, String url) {
		t.E(imageView.getContext()).s(url).m(imageView);
	}

	/**
	 * 通过url加载图片并设置默认图
	 */
	public static void loadUrlWithPlaceholder(ImageView imageView, String url, int res) {
		t.E(imageView.getContext())
			.s(url)
			.f(res)
			.m(imageView);
	}

	/**
	 * 加载指定大小的原图
	 */
	public static void loadUrlWithSize(ImageView imageView, String url, int width, int height) {
		t.E(imageView.getContext())
			.s(url)
			.x(width, height)
			.m(imageView);
	}

	/**
	 * 加载原图的半屏
	 */
	public static void loadUrlHalfScreen(ImageView imageView, String url, final Context context) {
		// The target size is half the screen width by a quarter of it; on a 1080-wide screen that
		// is 540x270. The context argument is used only for this measurement.
		t.E(imageView.getContext())
			.s(url)
			.x(ScreenUtils2.getScreenWidth(context) / 2, ScreenUtils2.getScreenWidth(context) / 4)
			.b().m(imageView);
	}

	/**
	 * 通过url加载图片加载指定大小图片
	 */
	public static void loadUrlWithSizeAndPlaceholder(ImageView imageView, String url, int width, int height, int res) {
		t.E(imageView.getContext())
			.s(url)
			.x(width, height)
			.f(res)
			.m(imageView);
	}

	public static void loadUrlWithTransform(ImageView imageView, String url) {
		t.E(imageView.getContext()).s(url).E(new RoundCornerTransformation()).m
			(imageView);
	}
}
