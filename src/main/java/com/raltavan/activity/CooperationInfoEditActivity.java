/*
 * Lets the user edit one value passed in by the caller and hands it back through setResult with
 * CooperationInfoActivity.RESULT_CODE. initData reads the title, starting text and edit type from
 * the intent and decides which rows are visible. The title bar's save button validates the input,
 * then either returns the text at once or, for the mail type, starts a background registration
 * request. Sending a PIN starts a 60-second countdown on btn_send_pin; a Timer thread ticks, and
 * mSendPinhandler updates the button on the main thread. Both logic objects report through the
 * IDataLaunch callbacks, which post to registerHandler; for mail, that handler sets the result and
 * clears the spinner.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.RegisterEcboLogic;
import com.raltavan.logic.SendVertificationCodeLogic;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 企業情報編集画面
 */
public class CooperationInfoEditActivity extends RaltavanBaseActivity implements IDataLaunch{
	
	 // キー定義 
	 public static final String EDIT_VALUE_KEY = "EDIT_VALUE_KEY";
	 
	 /**
	  * Extra keys read in initData; RESULT_VALUE and LAST_NAME_KEY are also the keys written into
	  * the result intent.
	  */
	 public static final String TITLE_KEY = "TITLE_KEY";
	 public static final String RESULT_VALUE = "RESULT_VALUE";
	 public static final String IS_EMAIL_KEY = "IS_EMAIL_KEY";
	 public static final String IS_NAME_KEY = "IS_NAME_KEY";
	 public static final String LAST_NAME_KEY = "LAST_NAME_KEY";
	 /**
	  * Read from the "EDIT_TYPE_KEY" extra. EDIT_TYPE_NAME shows the last-name field and
	  * EDIT_TYPE_MAIL shows the mail and PIN rows. Any other value shows only the single text field.
	  */
	 private int EDIT_TYPE = -1;
	 
	 @BindView(id = R.id.mail_regist_layout)
	 private LinearLayout mail_regist_layout;
	 
	 @BindView(id = R.id.edit_text)
	 private EditText edit_text;
	 
	 @BindView(id = R.id.name_line)
	 private View name_line;
	 
	 @BindView(id = R.id.mail_line)
	 private View mail_line;
	 
	 @BindView(id = R.id.edt_pin)
	 private EditText edt_pin;
	 
	 @BindView(id = R.id.cooperation_info_edit_title)
	 private TitleBarView cooperation_info_edit_title;	 
	 
	 @BindView(id = R.id.btn_send_pin)
	 private Button btn_send_pin;
	 
	 @BindView(id = R.id.btn_pin_clear)
	 private ImageView btn_pin_clear;

	 @BindView(id = R.id.last_name_edt)
	 private EditText last_name_edt;
	 
	 private LoadingView mLoading;
	 /**
	  * Spinner shown while a registration request runs; created here in initData and recreated on
	  * demand by the save handler.
	  */
	 private LoadingView loading;
    
	 // ビジネスロジック
    private SendVertificationCodeLogic logicSendVertificationCode;
    private RegisterEcboLogic logicRegisterEcboLogic;
    
 
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_cooperation_info_edit);
	}

	@Override
	protected void initData() {
		super.initData();
		loading = new LoadingView(CooperationInfoEditActivity.this);
		// Both logic objects use this activity as delegate, so every response from either one
		// arrives through launchData or launchDataError.
		logicSendVertificationCode = new SendVertificationCodeLogic(this);
		logicSendVertificationCode.setDelegate(this);
		logicRegisterEcboLogic = new RegisterEcboLogic(this);
		logicRegisterEcboLogic.setDelegate(this);
		
		String title = getIntent().getStringExtra(TITLE_KEY);
		String editValus = getIntent().getStringExtra(EDIT_VALUE_KEY);
		// The key is a string literal rather than a constant of this class; when the extra is
		// absent the default -1 selects the plain single-field layout.
		EDIT_TYPE =  getIntent().getIntExtra("EDIT_TYPE_KEY", -1);
		// EDIT_TYPE_NAME: 姓名, EDIT_TYPE_MAIL: メールアドレス
		if (EDIT_TYPE == CooperationInfoActivity.EDIT_TYPE_NAME ){
			String lastName = getIntent().getStringExtra(LAST_NAME_KEY);
			last_name_edt.setText(lastName);
			last_name_edt.setHint(getString(R.string.lastname));
			edit_text.setHint(getString(R.string.firstname));
			last_name_edt.setVisibility(View.VISIBLE);			
			name_line.setVisibility(View.VISIBLE);
		}
		else if(EDIT_TYPE==CooperationInfoActivity.EDIT_TYPE_MAIL){
			mail_line.setVisibility(View.VISIBLE);
			edit_text.setHint(getString(R.string.register_mail));
			mail_regist_layout.setVisibility(View.VISIBLE);
		} else{
			edit_text.setHint("");
			last_name_edt.setVisibility(View.GONE);
			name_line.setVisibility(View.GONE);
		}
		
		// The right button is the save button, whose clicks reach onClickSaveButton below.
		cooperation_info_edit_title.setBackButton();
		cooperation_info_edit_title.setTitle(title);
		
		cooperation_info_edit_title.setRightButton(R.string.rightOK);
		cooperation_info_edit_title.setListener(new TitleBarView.TitleBarListener(){

			@Override
			public void onClickBackButton() {

				onBackPressed();

			}

			@Override
			public void onClickSaveButton() {	
				// Only type 9 makes the last-name field visible, so an empty last name is rejected
				// here. Every layout then needs a value before it is returned.
				if (last_name_edt.getVisibility() == View.VISIBLE) {
					if(EDIT_TYPE==CooperationInfoActivity.EDIT_TYPE_NAME){
						if(TextUtils.isEmpty(last_name_edt.getText())){
							Toast.makeText(aty,getResources().getString(
											R.string.AL0001), Toast.LENGTH_LONG).show();					
							return;
						}
					}
				}
									
				// Every edit type requires the main field to be non-empty before anything is
				// returned or sent.
				if(TextUtils.isEmpty(edit_text.getText())){
					Toast.makeText(aty, getResources().getString(R.string.AL0001), Toast.LENGTH_LONG).show();					
					return;
				}				
				// 選択された値をセット; the mail comes back from registerHandler once registerEcbo succeeds
				if(EDIT_TYPE!=CooperationInfoActivity.EDIT_TYPE_MAIL){
					Intent intent = new Intent();
					intent.putExtra(RESULT_VALUE, edit_text.getText().toString());											
					if(EDIT_TYPE==CooperationInfoActivity.EDIT_TYPE_NAME){								
						intent.putExtra(LAST_NAME_KEY, last_name_edt.getText().toString());
					}
					setResult(CooperationInfoActivity.RESULT_CODE, intent);
					onBackPressed();
				}
				
				// The mail is checked with checkEmail, which is stricter than the
				// MyNaviUtils.isEmail check used when sending the PIN, and a PIN must be entered.
				if(EDIT_TYPE==CooperationInfoActivity.EDIT_TYPE_MAIL){
					 if (!checkEmail(edit_text.getText().toString())) {
						Toast.makeText(aty, getResources().getString(R.string.valid_main_tips),
								Toast.LENGTH_LONG).show();	
						return;
					}			
					if(TextUtils.isEmpty(edt_pin.getText())){
						Toast.makeText(aty, getResources().getString(R.string.register_pin_hint),
								Toast.LENGTH_LONG).show();	
						return;
					}
					// registerHandler sets loading to null after each response, so a new one is
					// created for later attempts.
					if(loading==null){
						loading = new LoadingView(CooperationInfoEditActivity.this);
					}
					if(!loading.isShowing()){
						loading.show();
					}			
					
					// The request runs on its own thread; its outcome comes back through
					// launchData or launchDataError.
					new RegisterEcbo(edit_text.getText().toString(), edt_pin.getText().toString()).start();
				}
			}

			@Override
			public void onClickShareButton() {				
			}

			@Override
			public void onClickTextViewButton() {				
			}
			
		});
		
		
		// Applied after the hints are set, so a null or empty starting value leaves the hint
		// showing.
		if(!TextUtils.isEmpty(editValus)){
			edit_text.setText(editValus);
		}
		
		// Both buttons share one listener, which dispatches on the view id.
		btn_send_pin.setOnClickListener(listener);
		btn_pin_clear.setOnClickListener(listener);
		
	}
	
	/**
	 * カウントダウン設定
	 */
	public void runTimer() {

		// Example: iCount starts at 60 and is decremented before each check, so the first tick
		// shows 59; the 60th tick shows 0, and the 61st tick sees -1 and stops the countdown,
		// about 60.1 s after start.
		mTimer = new Timer();
		iCount = 60;

		btn_send_pin.setEnabled(false);
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				iCount--;
				if (iCount >= 0) {
					Message msg = mSendPinhandler.obtainMessage();
					msg.what = 0;
					mSendPinhandler.sendMessage(msg);

				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							timerCancel();
							btn_send_pin.setText(R.string.display_timer_count_down);
						}
					});

				}
			}
		};
		// First tick after 100 ms, then one tick per second until cancelled.
		mTimer.schedule(timerTask, 100, 1000);
	}
	
	/**
	 * カウントダウン処理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mSendPinhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String countdownText = MyNaviUtils.getDisplayTimerCountdown(CooperationInfoEditActivity.this, iCount);
				btn_send_pin.setText(countdownText);
				if (btn_send_pin.isClickable()) {
					// The clickable check makes the smaller text size apply once per countdown
					// rather than on every tick.
					btn_send_pin.setClickable(false);
					btn_send_pin.setTextSize(10);
				}
				if (btn_send_pin.isEnabled()) {
					btn_send_pin.setEnabled(false);
				}
			}
		}
	};
	
	/**
	 * カウントダウン処理を中止する
	 */
	private void timerCancel() {
		// Works when no countdown is running as well, because the timer is only cancelled if
		// present. Afterwards the button is enabled and clickable and shows the send label.
		btn_send_pin.setEnabled(true);
		if (mTimer != null) {
			mTimer.cancel();
		}
		btn_send_pin.setText(getResources().getString(R.string.register_send_pin));
		if (!btn_send_pin.isClickable()) {
			btn_send_pin.setClickable(true);
		}
		if (!btn_send_pin.isEnabled()) {
			btn_send_pin.setEnabled(true);
		}
		mTimer = null;
		// Reset for the next countdown; runTimer also sets it to 60 itself.
		iCount = 60;
	}
	
	
	
	/**
	 * Non-null only while a countdown is running; cleared by timerCancel and onDestroy.
	 */
	private Timer mTimer = null;

	/**
	 * Seconds left on the countdown; decremented on the timer thread.
	 */
	private int iCount = 0;
	 /**
     * 送信ボタン　リスナー
     */
    View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// Empty and format checks come first, so no countdown or request starts for an invalid
			// mail; the countdown starts before the request so the button is disabled immediately.
			if(view.getId()== R.id.btn_send_pin){
				
				String mail = edit_text.getText().toString();
				  if (TextUtils.isEmpty(mail)) {
					  Toast.makeText(CooperationInfoEditActivity.this,getResources().getString(
							  R.string.register_please_input_mail), Toast.LENGTH_LONG).show();
					  
					  return;
				  }
				  if (!MyNaviUtils.isEmail(mail)) {
					  Toast.makeText( CooperationInfoEditActivity.this,getResources().getString(
							  R.string.login_mail_format_err), Toast.LENGTH_LONG).show();
					  return;
				  }
				  
				  runTimer();
					btn_send_pin.setEnabled(false);
					new SendVertificationCode(mail).start();
			}
			if(view.getId()== R.id.btn_pin_clear){
				edt_pin.setText("");
			}
			
		}
	}; 
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoading != null && mLoading.isShowing())
				mLoading.dismiss();
			
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.MSG_I_RESET_PSW_SUCCESS:
				Toast.makeText( CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_reset_success), Toast.LENGTH_LONG).show();
				finish();
				break;
			case Constants.MSG_I_MAIL_ALREADY_EXISTS:
				Toast.makeText( CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_mail_already_exists), Toast.LENGTH_LONG).show();
				timerCancel();
				break;
			case Constants.MSG_I_MAIL_NOT_EXISTS:

				Toast.makeText(CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_mail_not_exists), Toast.LENGTH_LONG).show();
				timerCancel();
				break;
			case Constants.MSG_I_SEND_VER_CODE_ERROR:
				Toast.makeText(CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_pin_send_error), Toast.LENGTH_LONG).show();
				// The label set here is then replaced by timerCancel with the send label.
				if (!btn_send_pin.isEnabled()) {
					btn_send_pin.setEnabled(true);
					btn_send_pin.setText(R.string.display_timer_count_down);
				}
				timerCancel();
				break;
			case Constants.MSG_I_CHECK_CODE_TIMEOUT:
				Toast.makeText(CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_CHECK_CODE_TIMEOUT), Toast.LENGTH_LONG).show();
				timerCancel();
				break;
			case Constants.MSG_I_MAIL_OR_CODE_ERROR:
				Toast.makeText(CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_MAIL_OR_CODE_ERROR), Toast.LENGTH_LONG).show();
				timerCancel();
				break;
			case Constants.MSG_I_SEND_PIN_SUCCESS:
				Toast.makeText(CooperationInfoEditActivity.this,
						getResources().getString(R.string.register_please_config_pin), Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(CooperationInfoEditActivity.this, getResources().getString(R.string.AE0005), Toast.LENGTH_LONG)
						.show();
				timerCancel();
				break;
			}
		}

	};
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		
	}
	
	 @Override
	    public void finish() {
	        super.finish();
	    }

	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	    }

	    @Override
	    protected void onDestroy() {
	        // Cancelling stops further ticks from posting view updates after the activity is
	        // destroyed.
	        if (mTimer != null) {
	            mTimer.cancel();
	            mTimer = null;
	        }
	        super.onDestroy();
	    }
	    
	    public static boolean checkEmail(String email) {
			boolean matches;
			try {
				String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				matches = matcher.matches();
			} catch (Exception e) {
				matches = false;
			}
			return matches;
		}

    /**
     * Worker thread that requests a PIN for the given mail, tagging the request as the
     * "registEcbo" flow; the app id and token are read from App when the thread runs.
     */
    class SendVertificationCode extends Thread {

		private String mail;
		

		public SendVertificationCode(String mail) {
			this.mail = mail;
		}

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mail", this.mail);
			params.put("appId", App.getInstance().getAppId());
			params.put("token", App.getInstance().getToken());
			params.put("registOrForgetpwd", "registEcbo");
			logicSendVertificationCode.getVertificationCode(params);
		}
	}
    
    /**
     * Worker thread that submits the mail and entered PIN; the success response reaches
     * registerHandler with what 0.
     */
    class RegisterEcbo extends Thread {

		private String mail;
		private String checkCode;


		public RegisterEcbo(String mail, String checkCode) {
			this.mail = mail;
			this.checkCode = checkCode;
		}

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mail", this.mail);
			params.put("appId", App.getInstance().getAppId());
			params.put("token", App.getInstance().getToken());
			params.put("checkCode",checkCode);
			logicRegisterEcboLogic.getRegisterEcbo(params);
		}
	}
    
	@SuppressLint("HandlerLeak")
	private Handler registerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // エラーの場合
            if (msg.what == -1 ) {
            	ErrorInfo errorInfo = (ErrorInfo)msg.obj;
            	if (errorInfo != null && errorInfo.getThrowable() instanceof SocketException) {
					new ToastUtils(CooperationInfoEditActivity.this).show(R.string.AE0005);
				} else {
					String strError = errorInfo.getThrowable().toString();
					if (strError.contains("mailOrCodeError")) {
						new ToastUtils(CooperationInfoEditActivity.this).show(R.string.register_MAIL_OR_CODE_ERROR);
					} else if (strError.contains("CheckCodeTimeout")) {
						new ToastUtils(CooperationInfoEditActivity.this).show(R.string.check_code_timeout);
					}
				}
            } else if (msg.what == 0){//正常
            	 // 選択された値をセット
				Intent intent = new Intent();
				intent.putExtra(CooperationInfoEditActivity.RESULT_VALUE, edit_text.getText().toString());											
				if(EDIT_TYPE==CooperationInfoActivity.EDIT_TYPE_NAME){								
					intent.putExtra(CooperationInfoEditActivity.LAST_NAME_KEY, last_name_edt.getText().toString());
				}
				setResult(CooperationInfoActivity.RESULT_CODE, intent);
            	 
            }
            // ローディングを終わり
            if (loading != null) {
                // Clearing loading means the next save attempt creates a new spinner.
                loading.dismiss();
                loading = null;
            }
		}
	};
	@Override
	public void launchData(ResponseInfo responseInfo) {
		// A message is obtained for every response but is only sent for the REGISTER_ECBO command
		// type; responses of any other type produce no message.
		Message msg = registerHandler.obtainMessage();
		Object type = responseInfo.getCommandType();

		// 注册ECBO
		 if (type.equals(RegisterEcboLogic.ACTION.REGISTER_ECBO)) {
			 msg.what = 0;
			 msg.obj = responseInfo.getData();
			 registerHandler.sendMessage(msg);
		 }

		
	}

	@Override
	public void launchNoData() {
		
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// Errors from both logic objects arrive here and share registerHandler, which handles them
		// on the main thread.
		Message msg = registerHandler.obtainMessage();
		msg.what = -1;
		msg.obj = errorInfo;
		registerHandler.sendMessage(msg);
		
	}


}
