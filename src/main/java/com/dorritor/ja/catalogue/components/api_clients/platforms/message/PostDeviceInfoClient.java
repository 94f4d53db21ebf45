/*
 * Describes a POST to the address from e_2.x().j().a() for sending device information, with the
 * result taken as d_2. It adds no cache key or other settings of its own.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class PostDeviceInfoClient extends a_2<d_2> {

    public PostDeviceInfoClient(@NonNull Context context) {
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
        return e_2.x().j().a();
    }
}
