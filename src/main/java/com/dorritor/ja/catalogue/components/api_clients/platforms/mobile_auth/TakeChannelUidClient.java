/*
 * Describes a POST to the address from e_2.x().u().a() for taking a channel uid, with the result
 * taken as d_2. It adds no cache key or other settings.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.mobile_auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class TakeChannelUidClient extends a_2<d_2> {

    public TakeChannelUidClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public f getRequestMethod() {
        return f.POST;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().u().a();
    }
}
