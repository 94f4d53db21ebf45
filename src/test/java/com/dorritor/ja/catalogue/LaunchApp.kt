/*
 * Runs one test that rebuilds app start in order: manifest providers first, then the activity
 * named by the launch intent, taken through setup and a two-second idle, and only then the dump
 * and the drawing, so both see the settled window. The qualifiers fix a 360x640 dp screen at
 * xhdpi, two pixels per dp, so a full-screen window is 720x1280 pixels. Native graphics mode lets
 * draw fill the bitmap with real pixels.
 */
package com.dorritor.ja.catalogue

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * "Start" the app: `mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false` launches the manifest's MAIN/LAUNCHER activity under
 * Robolectric, prints its view tree and renders its window to target/launch.png.
 * (Not matched by surefire's default includes, so plain `mvn test` skips it.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // A device creates the manifest's <provider>s (androidx.startup ...) at startup; Robolectric does not.
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        // Each provider class is loaded by the name in its manifest entry and created with that
        // entry's info, so its authority matches the manifest; a manifest with no providers leaves
        // the array null and the loop is skipped.
        providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
        // getLaunchIntentForPackage returns null when no activity has MAIN and LAUNCHER, and the
        // elvis turns that into a failure that names the cause.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in AndroidManifest.xml")
        // The launch intent names its activity through its component; the class is loaded from
        // that name and checked to be an Activity.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup takes the activity through create, start, resume and visible; use closes the
        // controller when the block ends, even on failure.
        Robolectric.buildActivity(activityClass, intent).setup().use { controller ->
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)) // let show animations (Snackbar) finish
            // The decor view is the window's root, so the dump and the picture cover the whole
            // window and not just the content layout.
            val root = controller.get().window.decorView
            println("Launched ${activityClass.name} (process lifecycle: ${ProcessLifecycleOwner.get().lifecycle.currentState})")
            // Depth starts at 1, so the root line is indented by two spaces and each level adds
            // two more.
            dump(root, 1)
            // createBitmap throws IllegalArgumentException for a zero width or height, so the
            // window must be laid out by this point.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // When basedir is set it anchors the file at the module root; otherwise the path is
            // relative to the working directory.
            val png = File(System.getProperty("basedir", "."), "target/launch.png")
            // PNG is lossless, so the quality value 100 has no effect; use closes the stream once
            // the bitmap is written.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote $png (${bitmap.width}x${bitmap.height})")
        }
    }

    private fun dump(view: View, depth: Int) {
        // A view with no id prints nothing here; for the others the resource entry name is tried,
        // and an id with no entry, such as a generated one, falls back to hex, e.g. 255 prints
        // #0xff.
        val id = if (view.id == View.NO_ID) "" else " #" + runCatching { view.resources.getResourceEntryName(view.id) }
            .getOrElse { "0x" + Integer.toHexString(view.id) }
        // Only TextViews, and subclasses such as Button, add their text in quotes.
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        // Any value other than VISIBLE or INVISIBLE prints as GONE.
        val visibility = when (view.visibility) { View.VISIBLE -> "VISIBLE"; View.INVISIBLE -> "INVISIBLE"; else -> "GONE" }
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text + " " + visibility)
        // Recurses depth-first in child order, so each child's whole subtree prints before its
        // next sibling.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
