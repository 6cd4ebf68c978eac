/*
 * Shows a country list in AreaFragment. After a country is picked, it either opens that country's
 * area list on the back stack or, when no area belongs to the country, submits at once. The back
 * stack depth tells which level a pick came from: empty means a country pick, otherwise an area
 * pick. submit updates the profile on a background thread, saves the returned profile and sets the
 * result before closing on the UI thread. Both lists come from the intent in setContent and are
 * iterated on every pick.
 */
package com.raltavan.activity;

import android.content.Intent;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.AreaInfo;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.fragment.AreaFragment;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;

import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 居住地の変更: picks a country, then (when it has areas) one of its areas in AreaFragment; the updated profile is
 * saved and returned with the same extras as the other profile editors.
 */
public class PersonalInfoEditResidenceProvincesActivity extends RaltavanBaseActivity
        implements AreaFragment.OnFragmentInteractionListener {

    /**
     * The full country list from the caller. It is also passed to each AreaFragment.
     */
    private List<Country> countries;
    /**
     * Areas of all countries, filtered by country ID once a country is picked.
     */
    private List<AddArea> addAreas;
    /**
     * Code of the country picked at the first level. It is kept for the area level and for submit.
     */
    private int countryCode;
    private LoadingView loading;

    @SuppressWarnings("unchecked")
    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_edit_residence_layout);
        countries = (List<Country>) getIntent().getSerializableExtra("countries");
        addAreas = (List<AddArea>) getIntent().getSerializableExtra("addAreas");
    }

    @Override
    protected void initData() {
        super.initData();
        loading = new LoadingView(aty);
        // The first AreaFragment is created with "0" and is not put on the back stack. That is how
        // onFragmentInteraction recognizes a country pick, and back from an area list returns
        // here.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.residence_content, AreaFragment.newInstance("0", countries, addAreas)).commit();
    }

    /**
     * AreaInfo carries only its name for reading, so the code is found again in the lists by name.
     */
    @Override
    public void onFragmentInteraction(AreaInfo areaInfo) {
        String name = areaInfo.getCountryOrAreaName();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            for (Country country : countries) {
                // Countries with code 0 are never chosen. If several share the name, the last one
                // wins. If none matches, countryCode keeps its earlier value.
                if (country.getCode() != 0 && country.getCodeName().equals(name)) {
                    countryCode = country.getCode();
                }
            }
            // Example: for country code 5, any AddArea with country ID 5 opens the area list. With
            // none, submit(5, 0) runs at once.
            for (AddArea area : addAreas) {
                if (area.getCountryId() == countryCode) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.residence_content,
                                    AreaFragment.newInstance(String.valueOf(countryCode), countries, addAreas))
                            .addToBackStack(null).commit();
                    return;
                }
            }
            submit(countryCode, 0);
        } else {
            for (AddArea area : addAreas) {
                // The area is matched by name within the chosen country. A name with no match does
                // nothing.
                if (area.getCountryId() == countryCode && area.getAreaName().equals(name)) {
                    submit(countryCode, area.getAreaId());
                    return;
                }
            }
        }
    }

    private void submit(final int country, final int area) {
        loading.show();
        // The network call and storage run off the UI thread.
        new Thread(() -> {
            try {
                User user = PropertyUtils.getUserInfo(aty);
                UpdateMyDetailRequest request = new UpdateMyDetailRequest();
                request.setToken(App.getInstance().getToken());
                request.setLoginToken(App.getInstance().getUserToken());
                // A missing saved user throws here and ends in the same toast as a failed request.
                request.setUserId(user.getUserID());
                request.GetParameters().put("country", String.valueOf(country));
                request.GetParameters().put("area", String.valueOf(area));
                UpdateMyDetailResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // A null response, a non-zero code and missing user info are all turned into one
                // exception, so a single catch handles them.
                if (response == null || response.getCode() != 0 || response.getUserInfo() == null) {
                    throw new Exception(response == null ? "no response" : response.getMsg());
                }
                UpdateMyDetailResponse.UserInfo info = response.getUserInfo();
                // The saved user is rebuilt from the server's answer, not from the picked values,
                // and numbers are stored as strings.
                user.setNickname(info.getNickName());
                user.setAge(info.getAge());
                user.setGender(String.valueOf(info.getSex()));
                user.setIconUrl(info.getIconUrl());
                user.setCountry(String.valueOf(info.getCountry()));
                user.setArea(String.valueOf(info.getArea()));
                PropertyUtils.saveUserInfo(aty, user);
                Intent intent = new Intent();
                // Uses the same extra keys as the other profile editors, so the caller reads every
                // result in the same way.
                intent.putExtra(PersonalInfoActivity.NICKNAME, info.getNickName());
                intent.putExtra(PersonalInfoActivity.AGE, info.getAge());
                intent.putExtra(PersonalInfoActivity.GENDER, info.getSex());
                intent.putExtra(PersonalInfoActivity.COUNTRY, info.getCountry());
                intent.putExtra(PersonalInfoActivity.AREA, info.getArea());
                intent.putExtra(PersonalInfoActivity.ICONURL, info.getIconUrl());
                // The result is set here, before finish runs on the UI thread.
                setResult(RESULT_OK, intent);
                runOnUiThread(() -> {
                    loading.dismiss();
                    finish();
                });
            } catch (Exception e) {
                // A null exception message is logged as the text "null".
                Logger.e(PersonalInfoEditResidenceProvincesActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                runOnUiThread(() -> {
                    loading.dismiss();
                    new ToastUtils(aty).show(R.string.AE0005);
                });
            }
        }).start();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
