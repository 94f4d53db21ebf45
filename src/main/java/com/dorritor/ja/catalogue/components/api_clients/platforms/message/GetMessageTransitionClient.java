/*
 * Describes a GET to the address from e_2.x().h().a(), with the result taken as b_2. It also turns
 * on the URL-building hook that a_2 offers.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class GetMessageTransitionClient extends a_2<b_2> {

    public GetMessageTransitionClient(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean enableBuildUrl() {
        return true;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return e_2.x().h().a();
    }

    @NonNull
    @Override
    public f getRequestMethod() {
        return f.GET;
    }
}
