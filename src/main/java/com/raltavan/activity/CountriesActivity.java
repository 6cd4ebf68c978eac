/*
 * Shows the countries passed in the "COUNTRIES_KEY" extra and marks the one whose id matches
 * "SELECT_KEY". Tapping a row returns that ApiCountry under "COUNTRIES_KEY" with
 * CooperationInfoActivity.RESULT_CODE and finishes. After the adapter and click handler are set
 * up, initData uses getSelected to move the selected country to the head of the list.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.CountriesAdapter;
import com.raltavan.api.model.ApiCountry;
import com.raltavan.utils.Logger;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CountriesActivity extends RaltavanBaseActivity {
	private List<ApiCountry> countries;
    private ApiCountry country;
	@BindView(id = R.id.countries_lv)
	private ListView countries_lv;
	
	
	@BindView(id = R.id.countries_title)
	private TitleBarView countries_title;
	
    private CountriesAdapter countriesAdapter;
    /**
     * -1 means no preselected country; getSelected then returns null and the list order is kept.
     */
    private int selectId = -1;
	
	
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_countries);
	}

	@Override
	protected void initData() {
		super.initData();
		
		countries_title.setBackButton();

		countries_title.setTitle(getString(R.string.cooperation_info_country));
		Intent intent = getIntent();
		Logger.e(intent.hasExtra("COUNTRIES_KEY"));
		if(intent.hasExtra("COUNTRIES_KEY")){
			// Unchecked cast of the serialized extra; without the extra the screen shows an empty
			// list.
			countries = (List<ApiCountry>) intent.getSerializableExtra("COUNTRIES_KEY");

		}else{
			countries = new ArrayList<ApiCountry>();
		}
		if(intent.hasExtra("SELECT_KEY"))
		 selectId = intent.getIntExtra("SELECT_KEY",-1);
		 countriesAdapter = new CountriesAdapter(aty, countries,selectId);
 		 countries_lv.setAdapter(countriesAdapter);
         countriesAdapter.notifyDataSetChanged();
         countries_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
 			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
 				// position indexes countries, which by the time of any tap already has the
 				// selected country moved to index 0.
 				country = countries.get(position);	
 				countriesAdapter.setSelectId(country.getId());
 				// 選択された値をセット
				Intent intent = new Intent();
				intent.putExtra("COUNTRIES_KEY", country);
				setResult(CooperationInfoActivity.RESULT_CODE, intent);
				finish();
 			}
 		}); 
         country = getSelected(selectId);
         
         // 選択中の国を先頭に移動
         if(countries!=null&&!countries.isEmpty()&&country!=null){
         	// Example: ids [3, 7, 9] with selectId 7 become [7, 3, 9]. The removed object is the
         	// instance getSelected found in this same list.
         	countries.remove(country);
         	countries.add(0, country);
         }
	}

	
	 @Override
	    public void finish() {
	        super.finish();
	    }
	 
	 
	 /**
	  * Linear scan returning the first country with a matching id, or null if none matches; -1
	  * returns null without scanning.
	  */
	 private ApiCountry getSelected(int countryId){	
	    	ApiCountry selected = null;
	    	if(countryId==-1)
	    		return selected;
	    	for (ApiCountry candidate : countries) {
				
				if(candidate.getId()==countryId){
					selected = candidate;
					break;
				}				
			}	    	
	    	return selected;
	    }
	 
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
