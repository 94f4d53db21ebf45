package com.quamenix.data.preferences.entity

/** Whether the chat assistant is shown; stored by [id]. */
enum class IqChatSetting(val id: Int) {
    DEFAULT(0);

    companion object {
        fun fromId(id: Int): IqChatSetting = values().firstOrNull { it.id == id } ?: DEFAULT
    }
}
