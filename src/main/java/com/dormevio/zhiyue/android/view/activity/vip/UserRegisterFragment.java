/*
 * Drives registration by phone number: the user types a phone number and a verification code, and
 * text watchers switch pairs of views between their active and inactive forms. A send tap
 * validates the number and enforces a resend window using the last send time stored in user
 * settings. It then asks the server to check the phone and sends a text or voice code through
 * sendSms. A verify tap submits phone and code through memberVerify and, on success, opens
 * VipEditDetailActivity. sendSms also prepares an upstream-message panel run by
 * UploadMessageState, polled through memberCheck. The countdown, the flow markers and the upload
 * fields are shared mutable state across these callbacks.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;
import com.dormevio.zhiyue.android.view.widget.CuttDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * 登陆会员内容模块注册会员
 * 
 */
public class UserRegisterFragment extends Fragment {

	/**
	 * Used both as a key in contextDatas and as an intent extra for VipEditDetailActivity, so both
	 * places see the same name.
	 */
	public static final String PHONE_NUM = "PHONE_NUM";
	public static final String VERIFY_CODE = "VERIFY_CODE";
	static final String UPLOAD_MESSAGE_CODE = "upload_message_code";
	static final String UPLOAD_MESSAGE_MOBILE_PHONE = "upload_message_mobile_phone";
	static final String UPLOAD_MESSAGE_STATE = "upload_message_state";
	static final String UPLOAD_MESSAGE_TELE_PHONE = "upload_message_tele_phone";
	static final String UPLOAD_MESSAGE_UNICOM_PHONE = "upload_message_unicom_phone";
	static final String UPLOAD_MESSAGE_USER_PHONE = "upload_message_user_phone";

	// 内部变量
	private LinearLayout vip_register_phone_verify;
	/**
	 * Upstream-message panel; setUploadMessageState swaps its visibility with
	 * vip_register_phone_verify, so only one of the two panels shows at a time.
	 */
	private ScrollView vip_register_phone_verify_upload;
	/**
	 * Paired with the unclickable button below: the watchers and listeners show one and hide the
	 * other, so the active button appears only when both inputs pass validation.
	 */
	private Button btn_phone_verify_in_fragment;
	private Button btn_phone_verify_in_fragment_unclickable;
	/**
	 * Send-code layout, shown while the phone number is valid; during a resend countdown it is
	 * replaced by lay_verify_wait_in_fragment.
	 */
	private RelativeLayout lay_verify_send_in_fragment;
	private TextView mTextViewSend;
	private TextView mTextViewUnSend;
	private RelativeLayout lay_verify_unsend_in_fragment;
	private RelativeLayout lay_verify_wait_in_fragment;
	private EditText phone_num_new;
	private EditText input_verify_code;
	private TextView text_verify_wait_in_fragment;
	// 语音验证码
	private String voiceCode;
	private ProgressBar progressBar;

	// 语音验证码对话框
	private AlertDialog dialog;

	private View view;
	private ZhiyueApplication application;
	/**
	 * Shared by memberVerify, memberSendSms and memberCheck; the phone check in sendSmsListener
	 * creates its own instance instead.
	 */
	private MemberAsyncTask task;
	private View agreement;
	private TextView text_agreement;
	private TextView textCallForVerifycode;

	/**
	 * Passed to startActivityForResult on the host activity, so the result is delivered to the
	 * activity rather than to this fragment.
	 */
	private int ACTIVITY_REQUESTCODE_REGISTER = 100;

	/**
	 * Incremented only when the phone check returns code 0; from the second such tap on, the
	 * non-voice path offers a voice-code choice if a voice message is configured.
	 */
	private int verifyCodeClickCount = 0;

	private TextView text_notice_2;
	private TextView text_up_msg_1;
	private TextView text_up_msg_2;
	private TextView text_up_msg_3;
	private TextView text_mobile_number;
	private TextView text_unicom_number;
	private TextView text_tele_number;
	private Button btn_upload_success;
	private Button btn_send_to_mobile;
	private Button btn_send_to_unicom;
	private Button btn_send_to_tele;
	private LinearLayout lay_message_success;
	private LinearLayout lay_message_waiting;
	private TextView text_message_phone;
	private LinearLayout lay_china_mobile;
	private LinearLayout lay_china_unicom;
	private LinearLayout lay_china_tele;

	/**
	 * Support phone number; when blank, callForVerifyCode hides the call hint.
	 */
	String verifyHot;

	public static UserRegisterFragment newInstance() {
		return new UserRegisterFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// smsProcess, smsStep and smsType start a fresh flow here; smsStep later moves to
		// "waitcode" on a send tap and to "editdetail" after a successful verify.
		smsProcess = "register";
		smsStep = "start";
		smsType = 0;
		application = (ZhiyueApplication) getActivity().getApplication();
		task = new MemberAsyncTask(application.getZhiyueModel());
		contextDatas = new TreeMap<String, String>();
		verifyHot = application.getVerifyHot();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_user_register, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		vip_register_phone_verify = (LinearLayout) view
				.findViewById(R.id.vip_register_phone_verify);
		vip_register_phone_verify_upload = (ScrollView) view
				.findViewById(R.id.vip_register_phone_verify_upload);

		// VIEW 区域
		// 手机注册验证按钮
		btn_phone_verify_in_fragment = (Button) view
				.findViewById(R.id.btn_phone_verify_in_fragment);
		btn_phone_verify_in_fragment_unclickable = (Button) view
				.findViewById(R.id.btn_phone_verify_in_fragment_unclickable);
		// 获取手机验证码按钮
		lay_verify_send_in_fragment = (RelativeLayout) view
				.findViewById(R.id.lay_verify_send_in_fragment);
		mTextViewSend = (TextView) view
				.findViewById(R.id.text_verify_send_in_fragment);
		lay_verify_unsend_in_fragment = (RelativeLayout) view
				.findViewById(R.id.lay_verify_unsend_in_fragment);
		mTextViewUnSend = (TextView) view
				.findViewById(R.id.text_verify_unsend_in_fragment);
		// 获取手机验证码等待60s按钮
		lay_verify_wait_in_fragment = (RelativeLayout) view
				.findViewById(R.id.lay_verify_wait_in_fragment);
		text_verify_wait_in_fragment = (TextView) view
				.findViewById(R.id.text_verify_wait_in_fragment);
		phone_num_new = (EditText) view.findViewById(R.id.phone_num_new);
		input_verify_code = (EditText) view.findViewById(R.id.input_verify_code);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		// Read from the application before the labels are set, so the send texts can be switched
		// to their voice-code versions.
		voiceCode = ZhiyueApplication.getApplication().getVoiceCode();
		if ("1".equalsIgnoreCase(voiceCode)) {
			mTextViewSend.setText(R.string.btn_send_verify_voice_code);
			mTextViewUnSend.setText(R.string.btn_send_verify_voice_code);
		}

		text_notice_2 = (TextView) view.findViewById(R.id.text_notice_2);
		text_up_msg_1 = (TextView) view.findViewById(R.id.text_up_msg_1);
		text_up_msg_2 = (TextView) view.findViewById(R.id.text_up_msg_2);
		text_up_msg_3 = (TextView) view.findViewById(R.id.text_up_msg_3);
		text_mobile_number = (TextView) view.findViewById(R.id.text_mobile_number);
		text_unicom_number = (TextView) view.findViewById(R.id.text_unicom_number);
		text_tele_number = (TextView) view.findViewById(R.id.text_tele_number);
		btn_upload_success = (Button) view.findViewById(R.id.btn_upload_success);
		btn_send_to_mobile = (Button) view.findViewById(R.id.btn_send_to_mobile);
		btn_send_to_unicom = (Button) view.findViewById(R.id.btn_send_to_unicom);
		btn_send_to_tele = (Button) view.findViewById(R.id.btn_send_to_tele);
		lay_message_success = (LinearLayout) view.findViewById(R.id.lay_message_success);
		lay_message_waiting = (LinearLayout) view.findViewById(R.id.lay_message_waiting);
		text_message_phone = (TextView) view.findViewById(R.id.text_message_phone);

		lay_china_mobile = (LinearLayout) view.findViewById(R.id.lay_china_mobile);
		lay_china_unicom = (LinearLayout) view.findViewById(R.id.lay_china_unicom);
		lay_china_tele = (LinearLayout) view.findViewById(R.id.lay_china_tele);
	
		// 同意条款布局
		this.agreement = view.findViewById(R.id.bind_phone_agree);
		text_agreement = (TextView) view.findViewById(R.id.text_bind_phone_agree);
		textCallForVerifycode = (TextView) view
				.findViewById(R.id.tv_call_for_verifycode);
		// Called here with true, so the agreement row stays visible and opens the protocol page in
		// the internal browser.
		showAgreement(true);
		callForVerifyCode();

		// 格式化手机号码
		ViewUtils.formatPhoneNum(phone_num_new);

		// 输入框监听变化
		inputChangeListen();

		// 事件绑定
		lay_verify_send_in_fragment.setOnClickListener(sendSmsListener);
		btn_phone_verify_in_fragment.setOnClickListener(checkVerifyCodeListener);
	}

	// 联系客服
	private void callForVerifyCode() {
		if (StringUtils.isNotBlank(verifyHot)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					getString(R.string.vip_registe_unreceive_verifycode));
			ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
					getActivity().getResources().getColor(R.color.iOS7_g__district));
			// Colours indexes 9 to 12 (the end is exclusive); SpannableStringBuilder throws
			// IndexOutOfBoundsException if the resource string is shorter than 13 characters.
			builder.setSpan(highlightSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textCallForVerifycode.setText(builder);
			textCallForVerifycode.setVisibility(View.VISIBLE);
			textCallForVerifycode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CuttDialog.createConfirmDialog(
							getActivity(),
							getActivity().getLayoutInflater(),
							getString(R.string.call),
							verifyHot,
							getString(R.string.btn_ok),
							getString(R.string.btn_cancel),
							true,
							new CuttDialog.ConfirmCallback() {
								@Override
								public void onClick(View view) {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, which requires the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ verifyHot));
									startActivity(intent);
								}
							}, null);

				}
			});
		} else {
			textCallForVerifycode.setVisibility(View.GONE);
		}
	}

	/**
	 * With true it sets the agreement text and a click that opens the protocol page; with false
	 * the whole row is hidden.
	 */
	protected void showAgreement(boolean phoneIsEmpty) {
		if (phoneIsEmpty) {
			text_agreement.setText("注册手机号表明您同意我们的");
			agreement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InternalBrowserFactory.start(getActivity(),
							getString(R.string.vip_login_protocol),
							"http://vendor-site.example/app/mp", false, false, null, true);
				}
			});
		} else {
			agreement.setVisibility(View.GONE);
		}

	}

	/**
	 * The two watchers apply one rule from either field: the verify button is active only when the
	 * stripped phone number passes isMobileNumber and the code passes isVerifyCode. For example, a
	 * valid phone with a failing code leaves the unclickable button visible, and editing either
	 * field rechecks both.
	 */
	private void inputChangeListen() {
		phone_num_new.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send layout depends only on the phone number; the verify pair also depends
				// on the code field.
				if (StringUtils.isMobileNumber(ViewUtils.revertPhoneNum(s
						.toString()))) {
					lay_verify_send_in_fragment.setVisibility(View.VISIBLE);
					lay_verify_unsend_in_fragment.setVisibility(View.GONE);
					if (StringUtils.isVerifyCode(input_verify_code.getText()
							.toString())) {
						btn_phone_verify_in_fragment.setVisibility(View.VISIBLE);
						btn_phone_verify_in_fragment_unclickable
								.setVisibility(View.GONE);
					} else {
						btn_phone_verify_in_fragment.setVisibility(View.GONE);
						btn_phone_verify_in_fragment_unclickable
								.setVisibility(View.VISIBLE);
					}
				} else {
					lay_verify_send_in_fragment.setVisibility(View.GONE);
					lay_verify_unsend_in_fragment.setVisibility(View.VISIBLE);
					btn_phone_verify_in_fragment.setVisibility(View.GONE);
					btn_phone_verify_in_fragment_unclickable
							.setVisibility(View.VISIBLE);
				}
			}
		});
		input_verify_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isVerifyCode(s.toString())) {
					if (StringUtils.isMobileNumber(ViewUtils.revertPhoneNum(phone_num_new
							.getText().toString()))) {
						btn_phone_verify_in_fragment.setVisibility(View.VISIBLE);
						btn_phone_verify_in_fragment_unclickable
								.setVisibility(View.GONE);
					} else {
						btn_phone_verify_in_fragment.setVisibility(View.GONE);
						btn_phone_verify_in_fragment_unclickable
								.setVisibility(View.VISIBLE);
					}
				} else {
					btn_phone_verify_in_fragment.setVisibility(View.GONE);
					btn_phone_verify_in_fragment_unclickable.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Tap path: trace the entry, hide the keyboard, validate the phone, apply the resend window,
	 * then check the phone with the server before any code is sent.
	 */
	View.OnClickListener sendSmsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			//统计
			StatisticalUtil.traceActionUpdata(TraceActionCommiterBuilder
					.buildRegEntryStamp(TraceActionCommiterBuilder.RegProcessType.MOBIREG));

			// 点击之后隐藏键盘
			ViewUtils.hideSoftInputMode(phone_num_new, getActivity(), true);
			ViewUtils.hideSoftInputMode(input_verify_code, getActivity(), true);

			String phoneNum = ViewUtils.revertPhoneNum(phone_num_new.getText()
					.toString());
			if (!StringUtils.isMobileNumber(phoneNum)) {
				Notice.notice(getActivity(), R.string.error_mobile_num_format);
				StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
						.buildRegActionStamp(
								TraceActionCommiterBuilder.RegActionType.SEND_VERIFY,
								"",
								TraceActionCommiterBuilder.ERROR_CODE_USER_OPERATION));
				return;
			}

			// smsStep and phone are updated before the window check, so they change even when the
			// tap is refused as too early.
			smsStep = "waitcode";
			phone = phoneNum;
			// When refused, checkCodeResend has already shown the notice and started the countdown
			// for the remaining seconds.
			if (!checkCodeResend(phoneNum)) {
				StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
						.buildRegActionStamp(
								TraceActionCommiterBuilder.RegActionType.SEND_VERIFY,
								"",
								TraceActionCommiterBuilder.ERROR_CODE_USER_OPERATION));
				return;
			}

			new MemberAsyncTask(application.getZhiyueModel()).memberCheckPhone(phone, new ActionTask.ActionCallback() {
				@Override
				public void onBegin() {
					// The send layout is not clickable while the phone check runs, which blocks
					// duplicate requests; handle restores it on every outcome.
					lay_verify_send_in_fragment.setClickable(false);
				}

				@Override
				public void handle(Exception ex, ActionMessage message) {
					lay_verify_send_in_fragment.setClickable(true);
					if (ex == null && message != null) {
						if (message.getCode() == 0) {
							verifyCodeClickCount++;
							if ("1".equalsIgnoreCase(voiceCode)) {
								showVoiceCodeDialog(voiceCode);
							} else {
								// Non-voice mode from the second successful check: if a voice
								// message is configured, a confirm dialog sends with "1" on yes
								// and "0" on the other button. Otherwise the code is sent with the
								// configured flag.
								if (verifyCodeClickCount >= 2
										&& !StringUtils.isBlank(application
												.getVoiceMsg())) {
									if (verifyCodeClickCount >= 2
											&& StringUtils.isNotBlank(application
													.getVoiceMsg())) {
										CuttDialog.createConfirmDialog(
												getActivity(),
												getActivity().getLayoutInflater(),
												"未收到验证码？是否使用免费的语音验证码？", null, "是",
												new CuttDialog.ConfirmCallback() {
													@Override
													public void onClick(View view) {
														sendSms(phoneNum, "1");
													}
												}, new CuttDialog.ConfirmCallback() {
													@Override
													public void onClick(View view) {
														sendSms(phoneNum, "0");
													}
												});
									}
								} else {
									sendSms(phoneNum, voiceCode);
								}
							}
						} else {
							Notice.notice(getActivity(), message.getMessage());
						}
						// Recorded after both the code-0 and the server-error branches, with the
						// server code as the result.
						StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
								.buildRegActionStamp(
										TraceActionCommiterBuilder.RegActionType.SEND_VERIFY,
										"", "" + message.getCode()));
					} else {
						// Reached when an exception occurred or no message came back.
						Notice.notice(getActivity(), "未知错误");
						StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
								.buildRegActionStamp(
										TraceActionCommiterBuilder.RegActionType.SEND_VERIFY,
										"",
										TraceActionCommiterBuilder.ERROR_CODE_UNKNOWN));
					}
				}
			});
		}
	};

	/**
	 * Rechecks both inputs before submitting; each failure shows a notice and records a
	 * user-operation error.
	 */
	View.OnClickListener checkVerifyCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phoneNum = ViewUtils.revertPhoneNum(phone_num_new
					.getText().toString());
			if (!StringUtils.isMobileNumber(phoneNum)) {
				Notice.notice(getActivity(), R.string.error_mobile_num_format);
				StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
						.buildRegActionStamp(
								TraceActionCommiterBuilder.RegActionType.BIND_PHONE,
								"0",
								TraceActionCommiterBuilder.ERROR_CODE_USER_OPERATION));
				return;
			}
			String verifyCode = input_verify_code.getText().toString();
			if (!StringUtils.isVerifyCode(verifyCode)) {
				Notice.notice(getActivity(), R.string.error_verify_code_format);
				StatisticalUtil.traceActionCommit(TraceActionCommiterBuilder
						.buildRegActionStamp(
								TraceActionCommiterBuilder.RegActionType.BIND_PHONE,
								"0",
								TraceActionCommiterBuilder.ERROR_CODE_USER_OPERATION));
				return;
			}
			// Made unclickable until the memberVerify callback runs, so the code cannot be
			// submitted twice at once.
			btn_phone_verify_in_fragment.setClickable(false);
			// Stored before the server replies, so contextDatas keeps the code even when
			// verification fails.
			contextDatas.put(VERIFY_CODE, verifyCode);

			// 由服务器校验验证码
			task.memberVerify(phoneNum, verifyCode,
					new GenericAsyncTask.Callback<MemberVerifyMeta>() {
						@Override
						public void onBegin() {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void handle(Exception ex,
								MemberVerifyMeta message, int newCount) {
							progressBar.setVisibility(View.GONE);

							String errMsg = null;
							btn_phone_verify_in_fragment.setClickable(true);
							// Failure means an exception, no reply, or a non-zero code; the
							// server's own message is preferred over the generic one.
							if (ex != null || message == null
									|| message.getCode() != 0) {
								if (message != null
										&& StringUtils.isNotBlank(message
												.getMessage())) {
									errMsg = message.getMessage();
								} else {
									errMsg = getString(R.string.error_unknown);
								}
								Notice.notice(getActivity(), errMsg);
							} else {
								// On success the phone is recorded and passed, along with the
								// code, to the detail screen, which continues registration.
								contextDatas.put(PHONE_NUM, phoneNum);
								smsStep = "editdetail";
								Intent intent = new Intent(getActivity(),
										VipEditDetailActivity.class);
								intent.putExtra(PHONE_NUM, phoneNum);
								intent.putExtra(VERIFY_CODE, verifyCode);
								getActivity().startActivityForResult(intent,
										ACTIVITY_REQUESTCODE_REGISTER);
							}
							StatisticalUtil
									.traceActionCommit(TraceActionCommiterBuilder
											.buildRegActionStamp(
													TraceActionCommiterBuilder.RegActionType.BIND_PHONE,
													"0",
													message != null ? "" + message.getCode() : TraceActionCommiterBuilder.ERROR_CODE_UNKNOWN));
						}
					});

		}
	};

	/**
	 * Set to 0 in onCreate; sent to memberSendSms and checked in setUploadMessageState, where 1
	 * switches the notice text.
	 */
	int smsType;

	String smsProcess;
	String smsStep;
	String phone;
	Map<String, String> contextDatas;

	/**
	 * Sends the code, then updates the UI. On failure it shows the exception message, else the
	 * server message, else a generic one, and ends the countdown. On success it focuses the code
	 * field, stores the send time for this number and starts a 60-second countdown. It also saves
	 * or clears the upstream-message data and resets the upload panel to INVALID.
	 */
	private void sendSms(final String phoneNum, final String voiceCode) {
		task.memberSendSms(smsType, phoneNum, "", voiceCode,
				new GenericAsyncTask.Callback<VoSendSmsResult>() {
					@Override
					public void onBegin() {
						progressBar.setVisibility(View.VISIBLE);
						lay_verify_send_in_fragment.setClickable(false);
					}

					@Override
					public void handle(Exception ex, VoSendSmsResult message,
							int newCount) {
						progressBar.setVisibility(View.INVISIBLE);
						lay_verify_send_in_fragment.setClickable(true);
						String errMsg = null;
						if (ex != null || message == null
								|| message.getResult() != 0) {
							if (ex != null) {
								errMsg = ex.getMessage();
							} else if (message != null
									&& StringUtils.isNotBlank(message
											.getMessage())) {
								errMsg = message.getMessage();
							} else {
								errMsg = getString(R.string.error_unknown);
							}
							Notice.notice(getActivity(), errMsg);

							// With remainSeconds at 0, a countdown already running shows 0 at its
							// next tick, drops to -1 and brings back the send layout.
							finishCheckCodeResendWait();
						} else {
							input_verify_code.requestFocus();
							ViewUtils.hideSoftInputMode(input_verify_code,
									getActivity(), false);

							// Stored per phone number; checkCodeResend reads it back to decide
							// whether a new send is allowed.
							long now = Calendar.getInstance().getTimeInMillis();
							application
									.getUserSettings()
									.setLastSms(phoneNum, now);
							startCodeResendWait(60);
							// 短信发送成功，试为后续短信上传做初始化,判断是否有短信上行
							if (message.getUpInfo() != null
									&& StringUtils.isNotBlank(message
											.getUpInfoMsg())
									&& StringUtils.isNotBlank(message
											.getUpInfoTo())) {
								upLoadMessageCode = message.getUpInfoMsg();
								upLoadMessageMobilePhone = message
										.getUpInfoChinaMobile();
								upLoadMessageUnicomPhone = message
										.getUpInfoChinaUnicom();
								upLoadMessageTelePhone = message
										.getUpInfoChinaTele();
							} else {
								upLoadMessageCode = "";
								upLoadMessageMobilePhone = "";
								upLoadMessageUnicomPhone = "";
								upLoadMessageTelePhone = "";
							}

							setUploadMessageState(UploadMessageState.INVALID);
						}
						StatisticalUtil
								.traceActionCommit(TraceActionCommiterBuilder
										.buildRegActionStamp(
												TraceActionCommiterBuilder.RegActionType.SEND_VERIFY,
												"",
												message != null ? ("" + message
														.getResult())
														: TraceActionCommiterBuilder.ERROR_CODE_UNKNOWN));
					}
				});
	}

	/**
	 * Reuses the dialog if one is already built. The phone number is captured when the dialog is
	 * built, so confirm sends to the number shown in it.
	 */
	private void showVoiceCodeDialog(final String voiceCode) {
		if (dialog == null) {
			// 获取电话号码
			final String phoneNum = ViewUtils.revertPhoneNum(phone_num_new
					.getText().toString());
			View voiceView = View.inflate(getActivity(),
					R.layout.dialog_sms_layout, null);
			TextView phone = (TextView) voiceView
					.findViewById(R.id.tv_dsl_phone);
			phone.setText(phoneNum);
			TextView desc = (TextView) voiceView
					.findViewById(R.id.tv_dsl_phone_notice);
			desc.setText(ZhiyueApplication.getApplication().getVoiceMsg());
			this.dialog = new AlertDialog.Builder(getActivity())
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Confirm dismisses the dialog and clears the reference before
							// sending, so a later tap rebuilds it.
							dialog.dismiss();
							dialog = null;
							sendSms(phoneNum, voiceCode);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialog = null;
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							dialog = null;
						}
					}).create();
			// Zero spacing lets the inflated layout fill the dialog body.
			dialog.setView(voiceView, 0, 0, 0, 0);
		}
		dialog.show();
	}

	/**
	 * Static, so every instance of this fragment shares one countdown value; each tick of
	 * onEachSecond decrements it.
	 */
	public static int remainSeconds = 0;

	private void finishCheckCodeResendWait() {
		remainSeconds = 0;
	}

	/**
	 * Allows a send when more than 58 s have passed since the last one for this number. Otherwise
	 * it starts a countdown for what remains of 60 s, using integer division. For example, 19.5 s
	 * elapsed gives (60000 - 19500) / 1000 = 40 seconds. Between 58 and 60 s a send is already
	 * allowed.
	 */
	private boolean checkCodeResend(String phone) {

		boolean doResend = false;
		long now = Calendar.getInstance().getTimeInMillis();
		ZhiyueApplication app = (ZhiyueApplication) getActivity().getApplication();
		long last = app.getUserSettings().getLastSms(phone);
		if (now - last > 58 * 1000) {
			doResend = true;
		} else {
			int remains = (int) ((60 * 1000 - (now - last)) / 1000);

			Notice.notice(getActivity(), R.string.msg_waiting_verify_code);
			startCodeResendWait(remains);
		}
		return doResend;
	}

	// 倒计时只走一条：重新开始时先撤下还没走完的那条
	private final Handler resendWaitHandler = new Handler();

	/**
	 * Removing pending callbacks first keeps a single tick chain; two chains would decrement the
	 * shared counter twice per second.
	 */
	private void startCodeResendWait(int remains) {
		resendWaitHandler.removeCallbacksAndMessages(null);
		remainSeconds = remains;
		lay_verify_send_in_fragment.setVisibility(View.GONE);
		text_verify_wait_in_fragment.setText(String.format(
				getString(R.string.verify_code_waiting_second), remainSeconds));
		lay_verify_wait_in_fragment.setVisibility(View.VISIBLE);
		onEachSecond();
	}

	/**
	 * Each tick shows remainSeconds, decrements it and reschedules itself until it reaches 0.
	 * Starting at 60, the text reads 60 for two seconds (once on start, once at the first tick),
	 * and the send layout returns after the 60th tick. If the fragment is no longer added, the
	 * tick does nothing and the chain stops.
	 */
	private void onEachSecond() {
		resendWaitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					text_verify_wait_in_fragment.setText(String.format(
							getString(R.string.verify_code_waiting_second),
							remainSeconds));
					remainSeconds--;
					if (remainSeconds <= 0) {
						lay_verify_wait_in_fragment.setVisibility(View.GONE);
						lay_verify_send_in_fragment.setVisibility(View.VISIBLE);
					} else {
						onEachSecond();
					}
				}
			}
		}, 1000);
	}



	// 短信上行的提示内容

	public enum UploadMessageState {
		/**
		 * INVALID shows the phone form; WAITING_RESULT shows the carrier numbers and polls;
		 * SUCCESS shows the number reported by the server.
		 */
		INVALID, WAITING_RESULT, SUCCESS
	}
	
	UploadMessageState uploadMessageState=UploadMessageState.INVALID;
	String upLoadMessageCode = "";
	String upLoadMessageMobilePhone = "";
	String upLoadMessageUnicomPhone = "";
	String upLoadMessageTelePhone = "";
	/**
	 * Filled from the memberCheck reply message once the upload is confirmed, then shown in the
	 * success panel.
	 */
	String upLoadMessageUserPhone = "";
	// 数据状态维护
	/**
	 * set new upload message by UploadMessageState
	 * 
	 * @param uploadMessageState
	 */
	private void setUploadMessageState(UploadMessageState uploadMessageState) {
		// The field is set before any UI work because CircleCheckUploadMessage reads it to decide
		// whether to keep polling.
		this.uploadMessageState = uploadMessageState;

		if (smsType==1) {
			text_notice_2.setText(R.string.vip_send_message_notice_2_bind);
		}

		switch (uploadMessageState) {
		// Clears all upload texts, disables the carrier buttons and greys out the success button,
		// returning to the phone form.
		case INVALID: // 返回起点，手机注册UI
			text_up_msg_1.setText("");
			text_up_msg_2.setText("");
			text_up_msg_3.setText("");
			text_mobile_number.setText("");
			text_unicom_number.setText("");
			text_tele_number.setText("");
			vip_register_phone_verify_upload.setVisibility(View.GONE);
			vip_register_phone_verify.setVisibility(View.VISIBLE);

			btn_upload_success.setEnabled(false);
			btn_upload_success
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_radius_grey));
			
			btn_send_to_mobile.setEnabled(false);
			btn_send_to_unicom.setEnabled(false);
			btn_send_to_tele.setEnabled(false);
			
			lay_message_success.setVisibility(View.GONE);
			lay_message_waiting.setVisibility(View.VISIBLE);
			text_message_phone.setText("");
			
			break;
		case WAITING_RESULT:
			vip_register_phone_verify_upload.setVisibility(View.VISIBLE);
			vip_register_phone_verify.setVisibility(View.GONE);

			btn_upload_success.setEnabled(false);
			btn_upload_success
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_radius_grey));
			
			lay_message_success.setVisibility(View.GONE);
			lay_message_waiting.setVisibility(View.VISIBLE);
			text_message_phone.setText("");
			
			boolean hasUpLoadPhone = false;
			
			// Each carrier row is shown and wired only if its number is non-blank; its button
			// opens a message to that number containing the upload code.
			if (StringUtils.isNotBlank(upLoadMessageMobilePhone)) {	
				text_mobile_number.setText(upLoadMessageMobilePhone);
				btn_send_to_mobile.setEnabled(true);
				btn_send_to_mobile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewUtils.startMessage(getActivity(),upLoadMessageMobilePhone,upLoadMessageCode);
					}
				});
				hasUpLoadPhone = true;
				lay_china_mobile.setVisibility(View.VISIBLE);
			}else{
				lay_china_mobile.setVisibility(View.GONE);
			}

			if (StringUtils.isNotBlank(upLoadMessageUnicomPhone)) {	
				text_unicom_number.setText(upLoadMessageUnicomPhone);
				btn_send_to_unicom.setEnabled(true);
				btn_send_to_unicom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewUtils.startMessage(getActivity(),upLoadMessageUnicomPhone,upLoadMessageCode);
					}
				});
				hasUpLoadPhone = true;
				lay_china_unicom.setVisibility(View.VISIBLE);
			}else{
				lay_china_unicom.setVisibility(View.GONE);
			}
			
			if (StringUtils.isNotBlank(upLoadMessageTelePhone)) {	
				text_tele_number.setText(upLoadMessageTelePhone);
				btn_send_to_tele.setEnabled(true);
				btn_send_to_tele.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewUtils.startMessage(getActivity(),upLoadMessageTelePhone,upLoadMessageCode);
					}
				});
				hasUpLoadPhone = true;
				lay_china_tele.setVisibility(View.VISIBLE);
			}else{
				lay_china_tele.setVisibility(View.GONE);
			}

			// Polling needs the code and at least one carrier number. Otherwise it falls back to
			// INVALID, which does not recurse again, so the fallback ends there.
			if (StringUtils.isNotBlank(upLoadMessageCode)&&hasUpLoadPhone) {
				// 开始轮询上行短信结果
				CircleCheckUploadMessage();
				
				// 更新界面内容
				text_up_msg_1.setText(upLoadMessageCode);
				text_up_msg_2.setText(upLoadMessageCode);
				text_up_msg_3.setText(upLoadMessageCode);
			}else{
				Notice.notice(getActivity(),R.string.vip_upload_message_init_failed);
				setUploadMessageState(UploadMessageState.INVALID);
				// upload message error
			}

			break;
		// Disables the carrier buttons and enables the success button with the active background.
		case SUCCESS:
			vip_register_phone_verify_upload.setVisibility(View.VISIBLE);
			vip_register_phone_verify.setVisibility(View.GONE);

			btn_send_to_mobile.setEnabled(false);
			btn_send_to_unicom.setEnabled(false);
			btn_send_to_tele.setEnabled(false);
			
			lay_message_success.setVisibility(View.VISIBLE);
			lay_message_waiting.setVisibility(View.GONE);
			text_message_phone.setText(upLoadMessageUserPhone);
			
			
			btn_upload_success.setEnabled(true);
			btn_upload_success.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login__ios7));
			btn_upload_success.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Notice.notice(getActivity(), "下一步");
				}
			});
			break;
		}
	}
	
	// 验证中服务
	private void CircleCheckUploadMessage(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (uploadMessageState==UploadMessageState.WAITING_RESULT) {
					// check upload result
					task.memberCheck(upLoadMessageCode, new ActionTask.ActionCallback() {
						@Override
						public void onBegin() {}
						
						@Override
						public void handle(Exception ex, ActionMessage message) {
							if (ex==null && message!=null) {
								if (message.getCode()==0) {
									// upload success
									upLoadMessageUserPhone = message.getMessage();
									setUploadMessageState(UploadMessageState.SUCCESS);
								}
							}else{
								Notice.notice(getActivity(), R.string.upload_message_check_exception);	
							}
							CircleCheckUploadMessage();
						}
					});
				}
			}
		}, 1000);
	}

	
	// 系统回调函数，可以不修改
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
