package com.quamenix.data.preferences.entity

/** When videos play by themselves; stored by [id]. */
enum class VideoSetting(val id: Int) {
    PLAY_AUTO(0),
    PLAY_WIFI(1),
    PLAY_OFF(2);

    companion object {
        val DEFAULT = PLAY_WIFI

        fun fromId(id: Int): VideoSetting = values().firstOrNull { it.id == id } ?: DEFAULT
    }
}
