// Stand-in for the AdHub SDK's native ad response.
package com.hubcloud.adhubsdk;

import java.util.List;

public interface NativeAdResponse {
    List<String> getImageUrls();
}
