/*
 * Keeps the Application in a static field so code outside activities can get a Context; it is null
 * until onCreate runs.
 */
package com.mirodor.chessrules;

import android.app.Application;
import android.content.Context;

public class MyAppContext extends Application {

	private static Context myApp;
	 
    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
    }
 
    public static Context getAppContext() {
       return myApp;
    }
}
