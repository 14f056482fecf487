// Stand-in for the Sigmob rewarded video request (com.sigmob.windad.rewardedVideo.WindRewardAdRequest).
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String mPlacementId;

    /**
     * Unlike Sigmob's, this drops userId and options.
     */
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
