// Stand-in for Azure Mobile Services' TableDeleteCallback: told when a delete is done.
package com.microsoft.windowsazure.mobileservices;

public interface TableDeleteCallback {
    void onCompleted(Exception exception, ServiceFilterResponse response);
}
