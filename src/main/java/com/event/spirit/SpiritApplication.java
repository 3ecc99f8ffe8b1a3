/*
 * Application subclass that sets up one process-wide image loader in onCreate and exposes itself
 * through a static accessor; the adapters reach the loader through getInstance, and the HTTP code
 * reads the static cookie store.
 */
package com.event.spirit;

import android.app.Application;

import com.event.spirit.net.Cookies;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the app-wide image loader and cookie store.
 */
public class SpiritApplication extends Application {
	private static SpiritApplication instance;
	public ImageLoader imageLoader;
	public static Cookies cookies = new Cookies();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public static SpiritApplication getInstance() {
		return instance;
	}
}
