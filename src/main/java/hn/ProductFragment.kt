package hn

import io.flutter.embedding.android.FlutterFragment

/** The product page on Flutter; its arguments name the page or the product. */
class ProductFragment : FlutterFragment()
