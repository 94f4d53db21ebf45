// Stand-in for Flutter's render modes (see FlutterFragment in this folder).
package io.flutter.embedding.android

enum class RenderMode { surface, texture }
