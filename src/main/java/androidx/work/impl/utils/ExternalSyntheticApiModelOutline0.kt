/*
 * Wraps platform constructors and field writes in static functions so each takes one call: a
 * content-trigger URI for a job, a window's cutout mode, BitmapFactory.Options color fields, and a
 * DelegateLastClassLoader. No state is shared; every function acts only on its arguments.
 */
package androidx.work.impl.utils

import android.app.job.JobInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.net.Uri
import android.view.WindowManager
import dalvik.system.DelegateLastClassLoader

object `NetworkApi24$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(uri: Uri, i: Int): JobInfo.TriggerContentUri {
        return JobInfo.TriggerContentUri(uri, i)
    }

    @JvmStatic
    fun m(layoutParams: WindowManager.LayoutParams, i: Int) {
        layoutParams.layoutInDisplayCutoutMode = i
    }

    @JvmStatic
    fun m(options: BitmapFactory.Options, config: Bitmap.Config?) {
        options.outConfig = config
    }

    /**
     * Sets outColorSpace, the field that reports a decode result, unlike the overload below, which
     * sets the requested inPreferredColorSpace.
     */
    @JvmStatic
    fun `m$1`(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
        options.outColorSpace = colorSpace
    }

    @JvmStatic
    fun m(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
        options.inPreferredColorSpace = colorSpace
    }

    /**
     * str is the loader's path and classLoader its parent. This loader searches its own path
     * before delegating to the parent.
     */
    @JvmStatic
    fun m(str: String, classLoader: ClassLoader?): DelegateLastClassLoader {
        return DelegateLastClassLoader(str, classLoader)
    }

    // Outlines with no body.
    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }
}
