/*
 * Describes the coupon-use call to a_2, which takes its result as d_2. It is a PUT to the address
 * from e_2.x().w().a(), and allowCache is left as the base class has it.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.coupon;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class UseCouponClient extends a_2<d_2> {

    public UseCouponClient(@NonNull Context context) {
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
        return e_2.x().w().a();
    }
}
