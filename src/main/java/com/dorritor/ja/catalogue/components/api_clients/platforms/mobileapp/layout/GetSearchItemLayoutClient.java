/*
 * Describes a GET for the search-item layout through AbstractMobileAppClient, with the result
 * taken as GetSearchItemLayoutResult. The address is the base from d_2.a plus
 * "layout/search/item". A cache key is given only when no usable type parameter is set.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.mobileapp.layout;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.components.api_clients.platforms.mobileapp.AbstractMobileAppClient;
import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.h;

public class GetSearchItemLayoutClient extends AbstractMobileAppClient<GetSearchItemLayoutResult> {

    public GetSearchItemLayoutClient(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public a_2.f getRequestMethod() {
        return a_2.f.GET;
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        // Joined straight onto the base from d_2.a with no separator added, the same way as the
        // include-area client.
        return com.dorritor.ja.catalogue.d_2.a(getContext()) + "layout/search/item";
    }

    @Nullable
    @Override
    public String allowCache() {
        String mTypeParam = null;
        // Cache when not have parameter type
        for (h mApiParameter : getApiParameters()) {
            // Only the first "type" parameter is read. Any later "type" parameter has no effect on
            // the key.
            if (mApiParameter.a().equals("type")) {
                mTypeParam = mApiParameter.b();
                break;
            }
        }
        // TextUtils.isEmpty treats a missing value and "" alike, so both give
        // "layout-search-item". Any non-empty type, such as "new", gives null.
        return (TextUtils.isEmpty(mTypeParam)) ? "layout-search-item" : null;
    }
}
