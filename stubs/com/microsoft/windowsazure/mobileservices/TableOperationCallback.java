// Stand-in for Azure Mobile Services' TableOperationCallback: receives an inserted or updated entity.
package com.microsoft.windowsazure.mobileservices;

public interface TableOperationCallback<E> {
    void onCompleted(E entity, Exception exception, ServiceFilterResponse response);
}
