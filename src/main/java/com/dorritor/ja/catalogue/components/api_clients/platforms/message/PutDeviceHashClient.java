/*
 * Describes a PUT to the address from e_2.x().k().a(), with the result taken as f. That f is a
 * type reached from the class header, which is not the same as the nested request-method type
 * a_2.f.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class PutDeviceHashClient extends a_2<f> {

    public PutDeviceHashClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public a_2.f getRequestMethod() {
        return a_2.f.PUT;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().k().a();
    }
}
