/*
 * Lets a service provider keep the current mobile number or bind a new one confirmed by an SMS
 * code, and also collects a landline number that must be filled in; both go back to the calling
 * fragment as an activity result. onCreate wires two radio buttons that switch between these
 * modes, then show() sets up the send-code and save buttons. Sending a code first passes a
 * per-number resend check and, on success, starts a countdown on a Handler that relabels the send
 * button once a second. Saving checks the landline, then either returns the shown number at once
 * or has the server verify the phone and code first.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.OrderAsyncTask;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceProductEditChangePhoneActivity extends BaseServiceActivity {

	private Button btSend;
	/**
	 * Intent extra keys: PHONE_NUM carries the current number in and the chosen number out, and
	 * PHONE_FIXED carries the landline out.
	 */
	public static String PHONE_NUM = "PHONE_NUM";
	public static String PHONE_PUBLIC = "PHONE_PUBLIC";
	public static String PHONE_FIXED = "PHONE_FIXED";
	static int REQUEST_CHECK_PHONE = 1;
	private RelativeLayout rl_laspp_change_phone;
	private LinearLayout llNew;
	private RadioButton rbOld , rbNew;
	private TextView tv_laspp_phone_num, tvPhone;
	private String phoneNum;
	private AutoHideSoftInputEditView etPhone, etCode, etFixed;

	/**
	 * The caller's onActivityResult receives RESULT_OK with PHONE_NUM and PHONE_FIXED extras when
	 * the user saves.
	 */
	public static void startForResult(final Fragment fragment, String phoneNum, int reqCode) {
		Intent intent = new Intent(fragment.getActivity(), ServiceProductEditChangePhoneActivity.class);
		intent.putExtra(PHONE_NUM, phoneNum);
		fragment.startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_service_product_phone);
		phoneNum = getIntent().getStringExtra(PHONE_NUM);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(R.string.shop_phone);
		getIntent().getIntExtra(PHONE_PUBLIC ,0);
		tvPhone = (TextView) findViewById(R.id.tv_laspp_phone_num);
		tvPhone.setText(phoneNum);
		rbOld = (RadioButton) findViewById(R.id.rb_laspp_old);
		rbNew = (RadioButton) findViewById(R.id.rb_laspp_new);
		llNew = (LinearLayout)findViewById(R.id.ll_laspp_other_);
		etPhone = (AutoHideSoftInputEditView) findViewById(R.id.edit_phone_num);
		etCode = (AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info);
		etFixed = (AutoHideSoftInputEditView) findViewById(R.id.edit_verify_fixed_info);
		etPhone.setEnabled(false);
		etCode.setEnabled(false);
		// Each listener sets the other button to the opposite state, so the two stay mutually
		// exclusive. The echoed setChecked call does not change state again, so the listeners do
		// not loop.
		rbOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				rbNew.setChecked(!isChecked);
				if (isChecked) {
					etPhone.setEnabled(false);
					etCode.setEnabled(false);
					btSend.setEnabled(false);
					btSend.setSelected(false);
					llNew.setVisibility(View.GONE);
				}
			}
		});
		rbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				rbOld.setChecked(!isChecked);
				if (isChecked) {
					etPhone.setEnabled(true);
					etCode.setEnabled(true);
					btSend.setEnabled(true);
					btSend.setSelected(true);
					llNew.setVisibility(View.VISIBLE);
				}
			}
		});
		// show() must run before the performClick below, because the rbNew listener uses btSend,
		// and show() assigns it.
		show();
		// With no bound number, the keep-current option is meaningless. So the new-number mode is
		// forced on and rbOld is made unclickable.
		if (TextUtils.isEmpty(phoneNum)) {
			rbNew.performClick();
			tvPhone.setText("您还未绑定手机号");
			rbOld.setClickable(false);
		}
	}

	private void show(){
		btSend = (Button) findViewById(R.id.btn_send_verify_code);
		btSend.setEnabled(false);
		btSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is validated locally first, then checked against the resend window.
				// Only then is a code requested.
				final String phone = ((AutoHideSoftInputEditView) findViewById(R.id.edit_phone_num)).getText().toString();
				if (!StringUtils.isMobileNumber(phone)) {
					Notice.notice(getActivity(), R.string.error_mobile_num_format);
					return;
				}

				if (!checkCodeResend(phone)) {
					return;
				}

				new OrderAsyncTask(ZhiyueApplication.getApplication().getZhiyueModel()).smsCheck(phone,
						new GenericAsyncTask.Callback<VoSendSmsResult>() {

							@Override
							public void onBegin() {
								btSend.setClickable(false);
							}

							@Override
							public void handle(Exception ex, VoSendSmsResult m, int lastSyncCount) {
								// Whatever the outcome, the button becomes clickable again. A
								// failure shows the server message, or a generic one if it is
								// blank or missing.
								btSend.setClickable(true);
								if (ex != null || m == null || m.getResult() != 0) {
									String mess = (m == null || StringUtils.isBlank(m.getMessage())) ? getActivity().getString(R.string.error_unknown) : m
											.getMessage();
									Notice.notice(getActivity(), mess);
									finishCheckCodeResendWait();
									return;
								}
								// The send time is stored per phone number, and checkCodeResend
								// reads it back on the next tap.
								long now = Calendar.getInstance().getTimeInMillis();
								ZhiyueApplication.getApplication().getUserSettings().setLastSms(phone, now);
								startCodeResendWait(60);
							}
						});
			}
		});

		// Use the custom cursor drawable for the verify code field
		try {
			// This writes a private TextView field by reflection. If the lookup throws, the
			// exception is swallowed and the default cursor stays.
			final Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(findViewById(R.id.edit_verify_code_info), R.drawable.cursor_ico);
		} catch (Exception exception) {

		}

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The landline is checked in both modes. An empty field fails isPhone, so a
				// landline is always required to save.
				if (!isPhone(etFixed.getText().toString())) {
					Notice.notice(getActivity(), "座机号格式不正确");
					return;
				}
				// In keep-current mode, no server call is made and the displayed number is
				// returned as is.
				if (rbOld.isChecked()) {
					Intent intent = new Intent();
					intent.putExtra(PHONE_NUM, tvPhone.getText());
					intent.putExtra(PHONE_FIXED, etFixed.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
				final String phone = ((AutoHideSoftInputEditView) findViewById(R.id.edit_phone_num)).getText().toString();

				if (!StringUtils.isMobileNumber(phone)) {
					Notice.notice(getActivity(), R.string.error_mobile_num_format);
					return;
				}

				String code = ((AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info)).getText().toString();
				if (!StringUtils.isVerifyCode(code)) {
					Notice.notice(getActivity(), R.string.error_verify_code_format);
					return;
				}
				// The save button stays unclickable while verification runs. It is re-enabled only
				// on failure, because success finishes the activity.
				new MemberAsyncTask(ZhiyueApplication.getApplication().getZhiyueModel()).memberVerify(phone, code, new GenericAsyncTask.Callback<MemberVerifyMeta>() {

					@Override
					public void onBegin() {
						v.setClickable(false);
					}

					@Override
					public void handle(Exception ex, MemberVerifyMeta m, int lastSyncCount) {
						if (ex != null || m == null || m.getCode() != 0) {
							String mess = (m == null || StringUtils.isBlank(m.getMessage())) ? getString(R.string.error_unknown) : m
									.getMessage();
							v.setClickable(true);
							Notice.notice(getActivity(), mess);
							return;
						}
						Intent intent = new Intent();
						intent.putExtra(PHONE_NUM, phone);
						intent.putExtra(PHONE_FIXED, etFixed.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		});
	}

	/**
	 * This zeroes the counter, so a countdown tick that is already pending restores the send
	 * button on its next run.
	 */
	protected void finishCheckCodeResendWait() {
		remainSeconds = 0;
	}

	/**
	 * A new code is allowed once more than 55 s have passed, but the wait shown is measured
	 * against 60 s. Example: a code sent 20 s ago gives (60000 − 20000) / 1000 = 40, so the user
	 * is told to wait and a 40-second countdown starts. A code sent 57 s ago is allowed through.
	 */
	protected boolean checkCodeResend(String phone) {
		boolean toSend;
		long now = Calendar.getInstance().getTimeInMillis();
		long lastSms = ZhiyueApplication.getApplication().getUserSettings().getLastSms(phone);
		if (now - lastSms > 55 * 1000) {
			toSend = true;
		} else {
			toSend = false;
			int remains = (int) ((60 * 1000 - (now - lastSms)) / 1000);
			Notice.notice(getActivity(), R.string.pay_order_custormer_waiting_verify_code);
			startCodeResendWait(remains);
		}

		return toSend;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		resendWaitHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Shared between the countdown ticks and finishCheckCodeResendWait, and read on the UI thread,
	 * since the Handler is created in the activity.
	 */
	int remainSeconds;
	// 倒计时只走一条：重新开始时先撤下还没走完的那条，离开时撤下
	final Handler resendWaitHandler = new Handler();

	private void startCodeResendWait(int seconds) {
		resendWaitHandler.removeCallbacksAndMessages(null);
		remainSeconds = seconds;
		// The wait label and grey background show at once; the first tick comes one second later.
		btSend.setText(String.format(getString(R.string.pay_registe_waitting_verify_code), seconds));
		btSend.setBackgroundColor(Color.parseColor("#cccccc"));
		onEachSecond();
	}

	/**
	 * Each tick shows remainSeconds before decrementing it, so a start of 60 shows 60 twice, then
	 * 59 down to 1. When the value reaches 0, the send label and selector background come back and
	 * no further tick is posted.
	 */
	private void onEachSecond() {
		resendWaitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				btSend.setText(String.format(getString(R.string.pay_registe_waitting_verify_code), remainSeconds));
				remainSeconds--;
				if (remainSeconds <= 0) {
					btSend.setText(R.string.pay_registe_send_verify_code);
					btSend.setVisibility(View.VISIBLE);
					btSend.setBackgroundResource(R.drawable.selector_grey_to_blue_rectangle);
				} else {
					onEachSecond();
				}

			}
		}, 1000);
	}

	/**
	 * The input must match the whole pattern: an optional "(0755)", "010-" or single whitespace
	 * prefix, followed by 7 to 14 digits. For example, "010-12345678" and "12345678" pass, but
	 * "12-3456789" fails because the prefix needs 3 or 4 digits.
	 */
	private boolean isPhone(String strPhone) {
		boolean isPhone = false;
		if (TextUtils.isEmpty(strPhone))
			return false;
		try {
			String REG_PHONE = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}";
			Pattern pattern = Pattern.compile(REG_PHONE);
			Matcher m = pattern.matcher(strPhone);
			isPhone = m.matches();
		} catch (Exception ex) {
		}
		return isPhone;
	}
}
