/*
 * Describes the coupon fetch to a_2, which takes its result as b_2. It is a GET to the address
 * from e_2.x().e().a(), and allowCache hands back one fixed key.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.coupon;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class GetCouponClient extends a_2<b_2> {

    public GetCouponClient(@NonNull Context context) {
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
        return e_2.x().e().a();
    }

    @Nullable
    @Override
    public String allowCache() {
        // Holds no request details, so every call shares this key whatever parameters are set.
        return "all-for-user";
    }
}
