package com.dorritor.ja.catalogue.view.mobile

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. */
abstract class BaseActivity : AppCompatActivity()
