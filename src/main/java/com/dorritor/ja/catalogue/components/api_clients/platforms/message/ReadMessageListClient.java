/*
 * Describes a GET for a message list, read from e_2.x().m().a() and taken as h. A caller can
 * switch caching off with setIsCacheAble, and a cache key is handed back only for requests that do
 * not set since_message_id.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class ReadMessageListClient extends a_2<h> {

    /**
     * Starts as true, so a new client offers a cache key until a caller sets this to false.
     */
    private boolean mIsCacheAble = true;

    public ReadMessageListClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public f getRequestMethod() {
        return f.GET;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().m().a();
    }

    public void setIsCacheAble(boolean isCacheAble) {
        this.mIsCacheAble = isCacheAble;
    }

    @Nullable
    @Override
    public String allowCache() {
        // Both checks must pass to get a key. With caching on and no since_message_id the key is
        // "message-list"; add since_message_id=5, or switch caching off, and the result is null.
        return (mIsCacheAble && !containsParameter("since_message_id")) ? "message-list" : null;
    }
}
