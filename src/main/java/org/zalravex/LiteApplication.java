/*
 * Initializes the chat support library once when the application process starts.
 */
package org.zalravex;

import app.support.chat.FreshchatInit;

import android.app.Application;

public class LiteApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FreshchatInit.initialize(this);
	}

}
