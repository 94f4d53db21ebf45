package x5

import javax.inject.Inject

/** Shared helper of the styling screens. */
class Helper @Inject constructor()
