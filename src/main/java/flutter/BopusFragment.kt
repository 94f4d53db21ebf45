package flutter

import io.flutter.embedding.android.FlutterFragment

/** The Flutter pickup screen; its arguments carry the pickup details. */
class BopusFragment : FlutterFragment()
