/*
 * Runs an add-buy-count action for a target on a worker thread by forwarding the constructor
 * arguments unchanged to GetProductLogic.exeAddBuyCount. The logic object is created in the
 * constructor, so setDelegate should be called before start for the callback to be in place when
 * run executes.
 */
package com.raltavan.apithread;

import android.app.Activity;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.logic.GetProductLogic;

public class API_ShopWantGoThread extends Thread {

    private Activity context;

    private GetProductLogic logic;
    private String token;

    private String targetType;

    private String targetId;

    private String userId;

    private String actionType;

    private String actionFlag;



    public API_ShopWantGoThread(Activity context, String token, String targetType, String targetId, String userId, String actionType,
                                String actionFlag) {
        this.context = context;
        this.token = token;
        this.targetType = targetType;
        this.targetId = targetId;
        this.userId = userId;
        this.actionType = actionType;
        this.actionFlag = actionFlag;
        logic = new GetProductLogic(context);
    }


    /**
     * The null check never triggers after construction, since the constructor always creates
     * logic.
     */
    public void setDelegate(IDataLaunch iDataLaunch) {
        if (logic != null) {
            logic.setDelegate(iDataLaunch);
        }
    }


    @Override
    public void run() {
        logic.exeAddBuyCount(token,targetType,targetId,userId,actionType,actionFlag);
    }
}
