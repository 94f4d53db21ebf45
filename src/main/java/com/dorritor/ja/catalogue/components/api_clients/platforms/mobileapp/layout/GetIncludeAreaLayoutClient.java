/*
 * Describes a GET for the include-area layout through AbstractMobileAppClient, with the result
 * taken as GetIncludeAreaLayoutResult. The address is the base from d_2.a plus "include_area". The
 * cache key changes with the store_no parameter, so each store gets its own key.
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.mobileapp.layout;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.components.api_clients.platforms.mobileapp.AbstractMobileAppClient;
import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.h;

public class GetIncludeAreaLayoutClient extends AbstractMobileAppClient<GetIncludeAreaLayoutResult> {

    public GetIncludeAreaLayoutClient(@NonNull Context context) {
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
        // The base string from d_2.a(getContext()) must end in a separator, because "include_area"
        // is added straight after it with nothing in between.
        return com.dorritor.ja.catalogue.d_2.a(getContext()) + "include_area";
    }

    @Nullable
    @Override
    public String allowCache() {
        String storeNo = null;
        // If have parameter "store_no", add store_no to cache key
        for (h mApiParameter : getApiParameters()) {
            if (mApiParameter.a().equals("store_no")) {
                storeNo = mApiParameter.b();
                break;
            }
        }

        // If store_no is "12", the key is "include_area-store_no-12_v2". If there is no store_no,
        // or its value is null, the key is "include_area_v2".
        return (storeNo != null) ? ("include_area-store_no-" + storeNo + "_v2") : "include_area_v2";
    }
}
