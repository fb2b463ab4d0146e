/*
 * Application subclass whose onCreate only logs after the framework's own setup.
 */
package com.taltevel.helper;

import android.app.Application;

import com.taltevel.helper.utils.Logger;

public class OKApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("OKApplication onCreate !");
	}

}
