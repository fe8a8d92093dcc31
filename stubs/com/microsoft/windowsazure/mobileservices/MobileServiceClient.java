// Stand-in for the Azure Mobile Services client: the game's server and its client together, in memory
// (one store per process, see MobileServiceTable).
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import java.net.MalformedURLException;
import java.net.URL;

public class MobileServiceClient {
    public MobileServiceClient(String url, String appKey, Context context) throws MalformedURLException {
        // Only parses the URL; appKey and context are ignored here.
        new URL(url);
    }

    public <E> MobileServiceTable<E> getTable(String name, Class<E> clazz) { return new MobileServiceTable<>(name, clazz); }
}
