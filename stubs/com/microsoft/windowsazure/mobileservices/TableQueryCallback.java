// Stand-in for Azure Mobile Services' TableQueryCallback: receives a query's rows.
package com.microsoft.windowsazure.mobileservices;

import java.util.List;

public interface TableQueryCallback<E> {
    void onCompleted(List<E> result, int count, Exception exception, ServiceFilterResponse response);
}
