package com.dalrivel.miworld.presentation.rewards.merchants;

/**
 * This interface provides methods for updating rewards merchant view
 */
public interface IRewardsMerchantController {
    /**
     * Call when loading starts
     */
    public void onStartLoad();

    /**
     * Call when load merchants finished
     * @param errorCode
     */
    public void onMerchantsFinish(int errorCode);
    
    /**
     * Call to update rewards total points
     * @param totalPoints
     */
    public void setTotalPoints(String totalPoints);
}
