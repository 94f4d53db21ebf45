/*
 * Describes a PUT to the address from e_2.x().r().a() for registering a login hash, with the
 * result taken as b_2. It adds no cache key or other settings.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.mobile_auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class RegisterLoginHashClient extends a_2<b_2> {

    public RegisterLoginHashClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public f getRequestMethod() {
        return f.PUT;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().r().a();
    }

}
