/*
 * Describes a GET for order history, read from e_2.x().o().a() and taken as d_2. Only requests
 * without a start parameter get the cache key "history".
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.order;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class ReadOrderHistoryClient extends a_2<d_2> {

    public ReadOrderHistoryClient(@NonNull Context context) {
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
        return e_2.x().o().a();
    }

    @Nullable
    @Override
    public String allowCache() {
        // A request without start gets the key "history". Once start is set, for example start=20,
        // the result is null and no key is given.
        return containsParameter("start") ? null : "history";
    }
}
