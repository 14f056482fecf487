// Stand-in for the Sigmob reward info passed to onVideoAdClosed (com.sigmob.windad.rewardedVideo.WindRewardInfo).
package com.sigmob.windad.rewardedVideo;

/**
 * Empty in this stub; the Sigmob class also tells whether the video was watched to the end.
 */
public class WindRewardInfo {
}
