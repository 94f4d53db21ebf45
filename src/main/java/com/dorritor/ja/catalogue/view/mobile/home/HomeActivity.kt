/*
 * Shows the home layout and, on first creation, places a FlutterHomeFragment in its container with
 * the launch intent's extras as arguments.
 */
package com.dorritor.ja.catalogue.view.mobile.home

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorritor.usa.catalogue.R

/** The launcher: hosts the Flutter home. */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // After a restart the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, FlutterHomeFragment().apply { arguments = intent.extras }).commit()
        }
    }

    fun handleError() {
        Toast.makeText(this, R.string.text_error_general, Toast.LENGTH_SHORT).show()
    }
}
