// Stand-in for Azure Mobile Services' ServiceFilterResponse: no HTTP here, always passed as null.
package com.microsoft.windowsazure.mobileservices;

public interface ServiceFilterResponse {
}
