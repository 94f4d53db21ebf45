/*
 * Describes a DELETE to the address from e_2.x().c().a() for removing order history, with the
 * result taken as b_2. It offers no cache key of its own.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.order;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class DeleteOrderHistoryClient extends a_2<b_2> {

    public DeleteOrderHistoryClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public f getRequestMethod() {
        return f.DELETE;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().c().a();
    }
}
