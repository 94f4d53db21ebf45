// Stand-in for Flutter's fragment: it shows a plain view instead of a Flutter UI and owns a recording FlutterEngine.
package io.flutter.embedding.android

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.flutter.embedding.engine.FlutterEngine

open class FlutterFragment : Fragment() {
    var flutterEngine: FlutterEngine? = null
        private set

    /** An engine the host hands in, or null to let this fragment create its own. */
    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (flutterEngine == null) flutterEngine = provideFlutterEngine(context) ?: FlutterEngine(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = this@FlutterFragment.javaClass.simpleName
            gravity = Gravity.CENTER
        }

    /** Builds a fragment of the given class with a new engine of its own. */
    class NewEngineFragmentBuilder(private val fragmentClass: Class<out FlutterFragment>) {
        private var renderMode = RenderMode.surface

        fun renderMode(renderMode: RenderMode) = apply { this.renderMode = renderMode }

        fun <T : FlutterFragment> build(): T {
            @Suppress("UNCHECKED_CAST")
            val fragment = fragmentClass.getDeclaredConstructor().newInstance() as T
            fragment.arguments = Bundle().apply { putString(ARG_RENDER_MODE, renderMode.name) }
            return fragment
        }
    }

    companion object {
        const val ARG_RENDER_MODE = "flutterview_render_mode"
    }
}

