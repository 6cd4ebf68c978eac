/*
 * Binds the facility screen's layout to a FacilityModel. The constructor maps 36 view slots,
 * passes slots 1 to 35 to the base class, keeps the root itself and marks everything dirty.
 * setFacilityModel raises flag 0x1 and requests a rebind. executeBindings then takes and clears
 * the flags under the lock, and when either flag is set it copies the model's spot name, appeal
 * and detail appeal into three text views. facilityModel is the only variable accepted, and no
 * observable fields are watched.
 */
package com.raltavan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.raltavan.BR;
import com.raltavan.R;
import com.raltavan.api.model.FacilityModel;

/**
 * Binds activity_facility: locates its views and, when the facilityModel variable changes, shows the model's
 * spot name, appeal and detail appeal in the views named after them.
 */
public class ActivityFacilityBindingImpl extends ActivityFacilityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the views' order in the layout. Slot 0 is the root.
        sViewsWithIds.put(R.id.accessURLButton, 1);
        sViewsWithIds.put(R.id.addFacilityButton, 2);
        sViewsWithIds.put(R.id.addressTextView, 3);
        sViewsWithIds.put(R.id.appeal, 4);
        sViewsWithIds.put(R.id.backImageView, 5);
        sViewsWithIds.put(R.id.baiDuMapView, 6);
        sViewsWithIds.put(R.id.callPhoneView, 7);
        sViewsWithIds.put(R.id.cardLayout, 8);
        sViewsWithIds.put(R.id.cardLine, 9);
        sViewsWithIds.put(R.id.cardTableRow, 10);
        sViewsWithIds.put(R.id.chineseTextView, 11);
        sViewsWithIds.put(R.id.contentLayout, 12);
        sViewsWithIds.put(R.id.detailAppeal, 13);
        sViewsWithIds.put(R.id.emptyMessageView, 14);
        sViewsWithIds.put(R.id.facilityType, 15);
        sViewsWithIds.put(R.id.facilityTypeLine, 16);
        sViewsWithIds.put(R.id.facilityTypeTableRow, 17);
        sViewsWithIds.put(R.id.freeTaxTextView, 18);
        sViewsWithIds.put(R.id.googleMapView, 19);
        sViewsWithIds.put(R.id.interfaceLayout, 20);
        sViewsWithIds.put(R.id.llytShopDetailShop, 21);
        sViewsWithIds.put(R.id.mapTitleLayout, 22);
        sViewsWithIds.put(R.id.mapTitleTopView, 23);
        sViewsWithIds.put(R.id.mapViewLayout, 24);
        sViewsWithIds.put(R.id.mobilePayLayout, 25);
        sViewsWithIds.put(R.id.mobilePayLine, 26);
        sViewsWithIds.put(R.id.mobilePayTableRow, 27);
        sViewsWithIds.put(R.id.navigationTextView, 28);
        sViewsWithIds.put(R.id.spotName, 29);
        sViewsWithIds.put(R.id.textView, 30);
        sViewsWithIds.put(R.id.titleLayout, 31);
        sViewsWithIds.put(R.id.tlytShopDetail, 32);
        sViewsWithIds.put(R.id.topFacilityImageView, 33);
        sViewsWithIds.put(R.id.trafficButton, 34);
        sViewsWithIds.put(R.id.tvShopInfoShopNamePR, 35);
    }
    /**
     * The root LinearLayout sits in slot 0 and is not handed to the base class, so it is kept
     * here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFacilityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 = the root plus the 35 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityFacilityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches the empty switch in
        // onFieldChange. Each cast index must equal the slot given in sViewsWithIds. If they drift
        // apart, the base class gets the wrong view, which fails with a ClassCastException or
        // binds text to the wrong widget.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.baidu.mapapi.map.MapView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TableRow) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.raltavan.views.EmptyMessageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.TableRow) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.raltavan.views.GMapView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.view.View) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.view.View) bindings[26]
            , (android.widget.TableRow) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TableLayout) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.TextView) bindings[35]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Raises the 0x2 flag so the first pass sets the texts (to null) even before any model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A pending 0x1 is overwritten, but the 0x3 test in
                // executeBindings still runs the same branch for 0x2, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves variableSet false, telling the caller this binding did not take the
        // variable.
        if (BR.facilityModel == variableId) {
            setFacilityModel((FacilityModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFacilityModel(@Nullable FacilityModel FacilityModel) {
        // Only the flag update is locked; the model field itself is written outside the lock.
        this.mFacilityModel = FacilityModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because nothing observable is registered, so field changes never
        // mark this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setFacilityModel that arrives during
            // this pass sets a fresh flag and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FacilityModel facilityModel = mFacilityModel;
        String facilityModelSpotName = null;
        String facilityModelAppeal = null;
        String facilityModelDetailAppeal = null;

        // 0x3 covers both flags. After invalidateAll, for example, flags are 0x2 and 0x2 & 0x3 =
        // 2, so the texts are set.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves all three strings null, which clears the three views.
                if (facilityModel != null) {
                    facilityModelSpotName = facilityModel.getSpotName();
                    facilityModelAppeal = facilityModel.getAppeal();
                    facilityModelDetailAppeal = facilityModel.getDetailAppeal();
                }
            this.spotName.setText(facilityModelSpotName);
            this.appeal.setText(facilityModelAppeal);
            this.detailAppeal.setText(facilityModelDetailAppeal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): facilityModel
        flag 1 (0x2L): null
    flag mapping end*/
}
