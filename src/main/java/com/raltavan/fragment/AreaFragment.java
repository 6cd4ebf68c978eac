/*
 * Shows a pickable list of either countries or the areas of one country. The choice comes from the
 * parent code passed to newInstance: "0" lists every country; any other value is parsed as a
 * country id and lists only that country's areas. Arguments are read in onCreate, and initData
 * then builds the rows through getCountryOrAreaList. The row matching the code held by the User
 * that PropertyUtils returns is marked as selected. A tap hands the row's AreaInfo to the host
 * activity, which onAttach requires to implement OnFragmentInteractionListener.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.AreaInfo;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.utils.Constants;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

public class AreaFragment extends RaltavanBaseFragment implements AdapterView.OnItemClickListener {
	private static final String ARG_PARAM = "parentCode";
	private static final String COUNTRY = "country";
	private static final String AREA = "area";
	private static final String PARAM_COUNTRY = "0";
	private static final int COUNTRYIdONE = 1;
	private static final int COUNTRYIdTWO = 2;
	private static final int COUNTRYIdTHREE = 3;
	private static final int COUNTRYIdFOUR = 4;
	private String mParam;
	private String Country;
	private String Area;
	private List<AreaInfo> countryItems;
	private List<AreaInfo> cityItems;
	private List<Country> countries;
	private List<AddArea> Areas;
	private AreaAdapter adapter;
	@BindView(id = R.id.edit_province_lv)
	private ListView editProvinceLv;
	@BindView(id = R.id.bv_edit_province_title)
	private TitleBarView editProvinceTitle;
	private Activity aty;
	private OnFragmentInteractionListener mListener;
	private User mUser;
	/**
	 * Packs the parent code and both lists into the argument bundle so they can be read back in
	 * onCreate. Both lists are cast to Serializable, so the caller must pass list types that
	 * really are serializable, or the cast fails at runtime.
	 */
	public static AreaFragment newInstance(String param, List<Country> countries, List<AddArea> areas) {
		AreaFragment fragment = new AreaFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM, param);
		args.putSerializable(COUNTRY, (Serializable) countries);
		args.putSerializable(AREA, (Serializable) areas);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, mParam, countries and Areas stay null, and initData later
		// dereferences all three.
		if (getArguments() != null) {
			mParam = getArguments().getString(ARG_PARAM);
			countries = (List<Country>) getArguments().getSerializable(COUNTRY);
			Areas = (List<AddArea>) getArguments().getSerializable(AREA);
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_info_edit_residence_province_layout, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		Log.d("gao-shan", "initWidget");
	}

	@Override
	protected void initData() {
		editProvinceTitle.setTitle(getResources().getString(R.string.personal_Area_tittle));
		editProvinceTitle.setBackButton();
		editProvinceLv.setOnItemClickListener(this);
		// A null or empty code, or the value 9, is replaced by "0". For example "12" is kept, and
		// "9" becomes "0".
		String Code = getUserinfoCountryOrAreaCode();
		Code = (!"".equals(Code) && Code != null && Integer.parseInt(Code) != 9) ? Code : "0";
		// mParam must be numeric here. In country mode the parsed id is passed but ignored; it
		// only filters rows in area mode.
		adapter = new AreaAdapter(aty, getCountryOrAreaList(Integer.parseInt(mParam), Code));
		editProvinceLv.setAdapter(adapter);
		// Back pops this fragment if the back stack has entries, otherwise finishes the hosting
		// activity.
		editProvinceTitle.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
				} else {
					aty.finish();
				}
			}
		});
	}

	/**
	 * Picks the country code in country mode and the area code otherwise. Null is returned unless
	 * the User exists and both its country and area are non-null, even if the needed one alone is
	 * set.
	 */
	private String getUserinfoCountryOrAreaCode() {
		String code = null;
		mUser = PropertyUtils.getUserInfo(aty);
		if (mUser != null) {
			if (mUser.getCountry() != null && mUser.getArea() != null) {
				code = (mParam.equals(PARAM_COUNTRY)) ? mUser.getCountry() : mUser.getArea();
			}
		}
		return code;
	}

	/**
	 * Code must parse as an int. For example "0" marks only an entry whose code or area id is 0.
	 */
	private List<AreaInfo> getCountryOrAreaList(int id, String Code) {
		List<AreaInfo> List = new ArrayList<AreaInfo>();
		List<AreaInfo> areaList = new ArrayList<AreaInfo>();
		if (mParam.equals(PARAM_COUNTRY)) {
			// Level 1 rows carry a name and country code. Entries keep the order of the countries
			// list.
			for (int i = 0; i < countries.size(); i++) {
				AreaInfo areaInfo = new AreaInfo();
				areaInfo.setCountryOrAreaName(countries.get(i).getCodeName());
				areaInfo.setCountryCode(countries.get(i).getCode());
				areaInfo.setLevel(1);
				if (countries.get(i).getCode() == Integer.parseInt(Code)) {
					areaInfo.setSelect(true);
				}
				List.add(areaInfo);
			}
		} else {
			for (int i = 0; i < Areas.size(); i++) {
				// Only areas whose country id equals id are kept, so an unknown id yields an empty
				// list.
				if (id == Areas.get(i).getCountryId()) {
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setCountryOrAreaName(Areas.get(i).getAreaName());
					areaInfo.setAreaId(Areas.get(i).getAreaId());
					areaInfo.setCountryCode(Areas.get(i).getCountryId());
					areaInfo.setLevel(2);
					// The selected area is moved to the front. For example, ids 5, 7, 9 with Code
					// "7" give the order 7, 5, 9.
					if (Areas.get(i).getAreaId() == Integer.parseInt(Code)) {
						areaInfo.setSelect(true);
						List.add(0, areaInfo);
					} else {
						List.add(areaInfo);
					}
				}

			}
		}
		return List;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItem returns null only when the adapter list is empty.
		AreaInfo AreaInfo = (AreaInfo) parent.getAdapter().getItem(position);
		if (AreaInfo == null)
			return;
		if (mListener != null) {
			mListener.onFragmentInteraction(AreaInfo);
		}
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(AreaInfo areaInfo);
	}

	class GetPropertyMst extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				GetPropertyMstRequest getPropertyMstRequest = new GetPropertyMstRequest();
				GetPropertyMstResponse getPropertyMstResponse = DefaultHttpApiClient.getDefaulRestApiClient()
						.execute(getPropertyMstRequest);
				if (getPropertyMstResponse != null && getPropertyMstResponse.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
					countries = getPropertyMstResponse.getAdds();
					Areas = getPropertyMstResponse.getAddAreas();
					Message message = new Message();
					message.what = 1;
				} else if (getPropertyMstResponse != null && getPropertyMstResponse.getCode() == Constants.RESPONSE_CODE_FAIL
						&& "NoResult".equals(getPropertyMstResponse.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the list built in initData as-is and never changes it afterwards.
	 */
	class AreaAdapter extends BaseAdapter {
		private List<AreaInfo> list;
		private LayoutInflater inflater;
		private int lastPosition;

		public AreaAdapter(Context context, List<AreaInfo> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size() == 0 ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.size() == 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through the ViewHolder stored as the view's tag, so views are looked
		 * up once per inflated row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.quick_search_lv_item, parent, false);
				h = new ViewHolder();
				h.textView = (TextView) convertView.findViewById(R.id.search_content_tv);
				h.textView.setTextColor(Color.BLACK);
				h.checkCountryView = (TextView) convertView.findViewById(R.id.tv_right);

				h.checkAreaView = (ImageView) convertView.findViewById(R.id.Img_right);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			AreaInfo areaInfo = list.get(position);
			// Both branches set the visibility, because a recycled row would otherwise keep the
			// check mark from the item it showed before.
			if(areaInfo.isSelect()){
				h.checkCountryView.setVisibility(View.VISIBLE);
			}else{
				h.checkCountryView.setVisibility(View.GONE);
			}
			h.textView.setText(areaInfo.getCountryOrAreaName());
			return convertView;
		}

		class ViewHolder {
			TextView textView; // 显示国家或地区名
			ImageView checkAreaView;
			TextView checkCountryView;
			
		}
	}
}
