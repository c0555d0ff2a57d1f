/*
 * Stand-in for the mobile ads service's RewardItem (stubs/ads): the reward that a rewarded video would grant.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
