/*
 * Describes a PUT to the address from e_2.x().v().a() for writing notification settings, with the
 * result taken as l. It offers no cache key of its own.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class UpdateNotificationSettingClient extends a_2<l> {

    public UpdateNotificationSettingClient(@NonNull Context context) {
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
        return e_2.x().v().a();
    }

}
