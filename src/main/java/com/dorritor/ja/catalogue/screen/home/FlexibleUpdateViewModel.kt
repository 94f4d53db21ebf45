package com.dorritor.ja.catalogue.screen.home

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** State of the screens that offer a flexible app update. */
class FlexibleUpdateViewModel @Inject constructor() : ViewModel()
