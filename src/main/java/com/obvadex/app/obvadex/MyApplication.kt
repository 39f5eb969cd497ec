/*
 * Application class whose onCreate adds nothing to MultiDexApplication.
 */
package com.obvadex.app.obvadex

import androidx.multidex.MultiDexApplication

class MyApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
