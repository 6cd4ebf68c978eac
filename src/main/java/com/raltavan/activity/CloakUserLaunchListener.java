/*
 * Handles the reply to a cloak-user registration made from ShopInfoActivity. Each callback first
 * closes the activity's loading dialog if it is showing. A null reply then shows the activity's
 * error message. Any other reply opens CloakModifyActivity when it reports the required info as
 * present, and CooperationInfoActivity otherwise; both screens get the activity's cloak shop and
 * the reply's JWT under the same extra keys.
 */
package com.raltavan.activity;

import android.content.Intent;

import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

class CloakUserLaunchListener implements IDataLaunch {
    final ShopInfoActivity activity;

    CloakUserLaunchListener(ShopInfoActivity shopinfoactivity) {
        this.activity = shopinfoactivity;
    }

    public void launchData(ResponseInfo responseinfo) {
        if (activity.mLoading != null && activity.mLoading.isShowing()) {
            activity.mLoading.dismiss();
        }
        if (responseinfo == null) {
            activity.showErrMsg();
            return;
        }
        RegisteCloakUserResponse registecloakuserresponse = (RegisteCloakUserResponse) responseinfo.getData();
        Intent intent;
        if (registecloakuserresponse.isHasRequiredInfo()) {
            intent = new Intent(activity, CloakModifyActivity.class);
            intent.putExtra("cloakShop", activity.mCloakShop);
            intent.putExtra("cloak_jwt", registecloakuserresponse.getJwt());
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, CooperationInfoActivity.class);
            intent.putExtra("cloakShop", activity.mCloakShop);
            intent.putExtra("cloak_jwt", registecloakuserresponse.getJwt());
            activity.startActivity(intent);
        }
    }

    public void launchDataError(ErrorInfo errorinfo) {
        if (activity.mLoading != null && activity.mLoading.isShowing()) {
            activity.mLoading.dismiss();
        }
    }

    /**
     * Leaves the loading dialog as it is, unlike the other two callbacks.
     */
    public void launchNoData() {
    }
}
