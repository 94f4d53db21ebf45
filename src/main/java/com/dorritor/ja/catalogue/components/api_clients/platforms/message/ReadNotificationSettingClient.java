/*
 * Describes a GET for notification settings, read from e_2.x().n().a() and taken as j. Its
 * allowCache always hands back the fixed key "setting".
 */
package com.dorritor.ja.catalogue.components.api_clients.platforms.message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritor.ja.catalogue.i.b.a_2;
import com.dorritor.ja.catalogue.i.b.e_2;

public class ReadNotificationSettingClient extends a_2<j> {

    public ReadNotificationSettingClient(@NonNull Context context) {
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
        return e_2.x().n().a();
    }

    @Nullable
    @Override
    public String allowCache() {
        // Holds no request parameters, so all reads of the settings share one key.
        return "setting";
    }
}
