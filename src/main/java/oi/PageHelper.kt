package oi

import javax.inject.Inject

/** Helps screens name their pages for analytics. */
class PageHelper @Inject constructor()
