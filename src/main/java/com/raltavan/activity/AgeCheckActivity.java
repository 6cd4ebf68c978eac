/*
 * Lets the user pick one of twelve age buttons, preselecting the one that matches the age in the
 * saved user record, and sends the choice to the server when the title bar's submit button is
 * pressed. initData and the radio group listener both write ageChosen and ageCheckId, which the
 * save handler reads on the UI thread and passes by value into a background thread. That thread
 * builds an update request from the app's token and the stored user ID, copies the returned fields
 * back into the stored user and into a result intent, then posts UPDATE_SUCCESS to mHandler, which
 * hides the loading view and finishes the activity. Any exception in that thread instead shows an
 * error toast on the UI thread and leaves the screen open.
 */
package com.raltavan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class AgeCheckActivity extends RaltavanBaseActivity {

	/**
	 * Message code the worker thread posts after a successful update; handleMessage acts on no
	 * other value.
	 */
	private static final int UPDATE_SUCCESS = 1;

	private App appData;
	private Context context;

	@BindView(id = R.id.age_check_title)
	private TitleBarView infoTitle;
	@BindView(id = R.id.age_check_group)
	private RadioGroup ageCheckGroup;

	@BindView(id = R.id.button_age1)
	private RadioButton agecheck1;
	@BindView(id = R.id.button_age2)
	private RadioButton agecheck2;
	@BindView(id = R.id.button_age3)
	private RadioButton agecheck3;
	@BindView(id = R.id.button_age4)
	private RadioButton agecheck4;
	@BindView(id = R.id.button_age5)
	private RadioButton agecheck5;
	@BindView(id = R.id.button_age6)
	private RadioButton agecheck6;
	@BindView(id = R.id.button_age7)
	private RadioButton agecheck7;
	@BindView(id = R.id.button_age8)
	private RadioButton agecheck8;
	@BindView(id = R.id.button_age9)
	private RadioButton agecheck9;
	@BindView(id = R.id.button_age10)
	private RadioButton agecheck10;
	@BindView(id = R.id.button_age11)
	private RadioButton agecheck11;
	@BindView(id = R.id.button_age12)
	private RadioButton agecheck12;

	/**
	 * Set once an age is known, either from the stored record or from a tap; while it is false the
	 * save button only shows a toast.
	 */
	private boolean ageChosen = false;

	/**
	 * Age sent in the request, from 1 to 12, matching the button's number: tapping button_age3
	 * stores 3. It stays -1 until an age is set.
	 */
	private int ageCheckId = -1;

	/**
	 * Shown while the update runs and dismissed either by mHandler on success or by the error
	 * Runnable.
	 */
	private LoadingView loading;
	
	
	@Override
	protected void setContent() {
		setContentView(R.layout.age_check_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		context = this;
		// aty is set here because the loading view, the worker thread and the error toast all use
		// it as their Context.
		aty = this;
		loading = new LoadingView(aty);
	}

	@Override
	protected void initData() {

		super.initData();
		User userInfo = PropertyUtils.getUserInfo(context);
		if (userInfo != null) {

			// An age of 0 counts as unset: no button is checked and ageChosen stays false. A stored age
			// outside 1 to 12 still sets ageChosen and ageCheckId, but checks no button.
			if (userInfo.getAge() != 0) {
				ageChosen = true;
				if (userInfo.getAge() == 1) {
					agecheck1.setChecked(true);
				} else if (userInfo.getAge() == 2) {
					agecheck2.setChecked(true);
				} else if (userInfo.getAge() == 3) {
					agecheck3.setChecked(true);
				} else if (userInfo.getAge() == 4) {
					agecheck4.setChecked(true);
				} else if (userInfo.getAge() == 5) {
					agecheck5.setChecked(true);
				} else if (userInfo.getAge() == 6) {
					agecheck6.setChecked(true);
				} else if (userInfo.getAge() == 7) {
					agecheck7.setChecked(true);
				} else if (userInfo.getAge() == 8) {
					agecheck8.setChecked(true);
				} else if (userInfo.getAge() == 9) {
					agecheck9.setChecked(true);
				} else if (userInfo.getAge() == 10) {
					agecheck10.setChecked(true);
				} else if (userInfo.getAge() == 11) {
					agecheck11.setChecked(true);
				} else if (userInfo.getAge() == 12) {
					agecheck12.setChecked(true);
				}
				ageCheckId = userInfo.getAge();
			}
		} else {
			userInfo = new User();
		}
		// Each check change sets ageChosen and maps the checked button's view ID back to its
		// number; an ID matching none of the twelve buttons keeps the previous ageCheckId.
		ageCheckGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						ageChosen = true;
						if (id == agecheck1.getId()) {
							ageCheckId = 1;
						} else if (id == agecheck2.getId()) {
							ageCheckId = 2;
						} else if (id == agecheck3.getId()) {
							ageCheckId = 3;
						} else if (id == agecheck4.getId()) {
							ageCheckId = 4;
						} else if (id == agecheck5.getId()) {
							ageCheckId = 5;
						} else if (id == agecheck6.getId()) {
							ageCheckId = 6;
						} else if (id == agecheck7.getId()) {
							ageCheckId = 7;
						} else if (id == agecheck8.getId()) {
							ageCheckId = 8;
						} else if (id == agecheck9.getId()) {
							ageCheckId = 9;
						} else if (id == agecheck10.getId()) {
							ageCheckId = 10;
						} else if (id == agecheck11.getId()) {
							ageCheckId = 11;
						} else if (id == agecheck12.getId()) {
							ageCheckId = 12;
						}
					}
				});
		// The title bar gets a back button and a right submit button, whose clicks arrive at
		// listener.
		infoTitle.setBackButton();
		infoTitle.setTitle(this.getResources().getString(
				R.string.personal_age_tittle));
		infoTitle.setRightSubmitButton();
		infoTitle.setListener(listener);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Of these callbacks only the save button does any work; the others are empty.
	 */
	TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {

		@Override
		public void onClickShareButton() {
		}

		@Override
		public void onClickSaveButton() {

			// Showing the loading view is skipped if the activity is already finishing; the
			// request itself runs on a separate thread because the HTTP call blocks.
			if (ageChosen == true) {

				if (!aty.isFinishing()) {
					loading.show();
				}
				// ageCheckId is copied into the thread when it is created, so taps made while the
				// request is running don't change what is sent.
				new submitUserForAge(ageCheckId).start();
			} else
				Toast.makeText(getApplication(),
						getResources().getString(R.string.agecheck_null),
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onClickBackButton() {

		}

		@Override
		public void onClickTextViewButton() {

		}
	};

	/**
	 * Sends one age update; on the UI it acts only through runOnUiThread or mHandler.
	 */
	class submitUserForAge extends Thread {

		private int age;

		public submitUserForAge(int age) {
			this.age = age;

		}

		@Override
		public void run() {

			try {

				appData = (App) getApplication();
				// If no user is stored, the next call that reads it throws and lands in the error toast.
				User userInfo = PropertyUtils.getUserInfo(aty);
				UpdateMyDetailRequest request = new UpdateMyDetailRequest();
				// The token comes from the App object and the user ID from the stored record, so
				// both must exist before the request can be built.
				request.setToken(appData.getToken());
				request.setUserId(userInfo.getUserID());
				request.setAge(age);
				UpdateMyDetailResponse response = DefaultHttpApiClient
						.getDefaulRestApiClient().execute(request);

				// Only code 0 counts as success. Code -1 with message NoResult, a null response,
				// and any other code are all turned into exceptions, so every failure reaches the
				// same catch block.
				if (response != null && response.getCode() == 0) {
					if (response.getUserInfo() != null) {
						UpdateMyDetailResponse.UserInfo info = response.getUserInfo();
						userInfo.setNickname(info.getNickName());
						userInfo.setAge(info.getAge());
						// Sex, country and area are stored in their String.valueOf form, whatever
						// type the response gives them.
						userInfo.setGender(String.valueOf(info.getSex()));
						userInfo.setIconUrl(info.getIconUrl());
						userInfo.setCountry(String.valueOf(info.getCountry()));
						userInfo.setArea(String.valueOf(info.getArea()));
						PropertyUtils.saveUserInfo(aty, userInfo);

						// 传递用户信息
						Intent intent = new Intent();
						intent.putExtra("NickName", info.getNickName());
						intent.putExtra("age", info.getAge());
						intent.putExtra("gender", info.getSex());
						intent.putExtra("country", info.getCountry());
						intent.putExtra("area", info.getArea());
						intent.putExtra("iconUrl", info.getIconUrl());
						// RESULT_OK with these extras hands the updated values back to an activity
						// that started this one for a result.
						setResult(RESULT_OK, intent);
					}
					// Success is posted even when the response has no user info, so the screen
					// still closes.
					Message msg = new Message();
					msg.what = UPDATE_SUCCESS;
					mHandler.sendMessage(msg);
				} else if (response != null
						&& response.getCode() == -1
						&& "NoResult".equals(response
								.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}

			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
				// Showing the toast and dismissing the loading view must happen on the UI thread,
				// so both are posted here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils utils = new ToastUtils(
								AgeCheckActivity.this.aty);
						utils.show(R.string.AE0005);
						if (loading != null) {
							loading.dismiss();
						}
					}

				});
			}
		}
	}

	/**
	 * Created during construction without an explicit Looper, so it runs on the main thread; on
	 * success it closes the loading view before finishing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_SUCCESS) {
				if (loading != null) {
					loading.dismiss();
				}
				finish();
			}
		}
	};
}
