package com.meltelor.hanniusupplier

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): runs the app from its launcher intent against the stand-in API
 * server, agrees to the first-run terms, and saves a PNG of each screen it reaches under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        println("API stand-in at " + System.getProperty("api.url"))
        val splash = launch()
        save(splash.window.decorView, "1-splash")
        val terms = ShadowDialog.getLatestDialog()
        // A dialog that is showing has a window, so the !! does not fail here.
        save(terms.window!!.decorView, "2-terms")
        terms.findViewById<TextView>(R.id.sure).performClick()
        idle()
        save(next<LoginActivity>().window.decorView, "3-login")
    }

    private fun save(view: View, name: String) {
        // createBitmap throws if the view has not been laid out (width or height 0).
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The NATIVE graphics mode on the class is what makes this draw real pixels.
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target/ must already exist or opening
        // the file throws. PNG ignores the quality value.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/$name.png")
    }
}
