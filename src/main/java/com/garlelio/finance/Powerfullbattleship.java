/*
 * Application subclass that keeps a static reference to itself for app-wide access. It installs
 * multidex, starts mobile ads with an id read from Preferences, and configures the Universal Image
 * Loader singleton. It also holds an error message string and image options built once for rounded
 * list images.
 */
package com.garlelio.finance;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlelio.finance.utils.Preferences;

public class Powerfullbattleship extends Application
{
	/**
	 * Image loader class instance...
	 */
	private ImageLoader imageLoader;


	/**
	 * application object instance...
	 */
	public static Powerfullbattleship application;

	/**
	 * Store Error Message
	 */
	private String errorMessage;

	private DisplayImageOptions adapterImageOptions1;

	public Powerfullbattleship()
	{
		// The instance is stored at construction, so the static getters return it even before
		// onCreate runs.
		application = this;
	}
	public static Powerfullbattleship getApp()
	{
		if (application == null)
			application = new Powerfullbattleship();
		return application;
	}
	
	public static Context getAppContext()
	{
		if (application == null)
			application = new Powerfullbattleship();
		return application;
	}

	public static synchronized Powerfullbattleship getInstance()
	{
		return application;
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installing multidex here, before onCreate, lets classes in the secondary dex files load.
		MultiDex.install(this);
	}

	public DisplayImageOptions getAdapterImageOptions(int DefaultImage) {

		// The options are built on the first call only. Later calls return the same object, so
		// their DefaultImage argument has no effect. RoundedBitmapDisplayer(4) rounds corners with
		// a 4 px radius.
		if(adapterImageOptions1==null){
			adapterImageOptions1 = new DisplayImageOptions.Builder()

					.displayer(new RoundedBitmapDisplayer(4))
					.showStubImage(DefaultImage).showImageForEmptyUri(DefaultImage)
					.showImageOnFail(DefaultImage).cacheInMemory(true)
					.cacheOnDisc(true).build();
		}
		return adapterImageOptions1;
	}

	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	public ImageLoader getImageLoader()
	{
		return this.imageLoader;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		MobileAds.initialize(this, Preferences.getAI());
		application = this;

		this.imageLoader = ImageLoader.getInstance();
		// The priority is NORM_PRIORITY - 2 = 3. LIFO loads the newest requests first, only one
		// size per image is kept in memory, and disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		// This must run before getImageLoader's result is used to display images.
		this.imageLoader.init(config);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
}
