/*
 * Builds Android dialogs from layout resources: confirm, alert, delete, loading and telephone
 * pickers, a grid share sheet and a WeChat share sheet. The confirm, alert and delete helpers all
 * end in createDialog with fixed flag values. The share-sheet overloads all end in the last
 * createShareToSNSDialog. Each builder inflates a layout, wires click listeners that dismiss the
 * dialog, stretches the lay_preview backdrop to the display when the context is an Activity, and
 * then sets the content. The loading and telephone builders return their dialog unshown; every
 * other builder shows it at once and returns nothing.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.Share.ShareButton;
import com.dormevio.zhiyue.android.utils.Share.ShareToSNSAction;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.vip.ShareFriendDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class CuttDialog {

    /**
     * Receives the clicked view. createDialog uses it for the confirm action and, as
     * cancelCallback, for the cancel button, which is the only button left in single-button alert
     * dialogs.
     */
    public interface ConfirmCallback {
        void onClick(View view);
    }

    /**
     * Lets the caller act on whichever of the two numbers in createTelephoneDialog was tapped; the
     * method runs just before that dialog dismisses itself.
     */
    public interface TelephoneCallback {
        void mobile();

        void telephone();
    }

    /**
     * Two-button confirm with a caller-chosen cancel label; lines is 0, so the message has no line
     * cap and no scrolling.
     */
    public static void createConfirmDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String confirm, final String cancel,
            boolean cancelOutside, final ConfirmCallback callback,
            final ConfirmCallback cancelCallback) {
        createDialog(context, inflater, title, text, 0, confirm, false, 0,
                cancel, cancelOutside, callback, cancelCallback, false, false);
    }

    /**
     * Same as the first confirm dialog except that the message is capped at 8 lines and made
     * scrollable, so a long message stays inside the dialog.
     */
    public static void createUpdateDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String confirm, final String cancel,
            boolean cancelOutside, final ConfirmCallback callback,
            final ConfirmCallback cancelCallback) {
        createDialog(context, inflater, title, text, 8, confirm, false, 0,
                cancel, cancelOutside, callback, cancelCallback, false, false);
    }

    /**
     * Passes an empty cancel label, so the cancel button keeps whatever text its layout gives it,
     * and outside-touch cancelling is off.
     */
    public static void createConfirmDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String confirm,
            final ConfirmCallback callback, final ConfirmCallback cancelCallback) {
        createDialog(context, inflater, title, text, 0, confirm, false, 0, "",
                false, callback, cancelCallback, false, false);
    }

    /**
     * No cancel callback here, so a tap on the backdrop closes the dialog whenever cancelOutside
     * is true.
     */
    public static void createConfirmDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String confirm, boolean cancelOutside,
            final ConfirmCallback callback) {
        createDialog(context, inflater, title, text, 0, confirm, false, 0, "",
                cancelOutside, callback, null, false, false);
    }

    /**
     * Single-button form: the confirm button is hidden, and the caller's callback is wired as
     * cancelCallback so it fires from the one remaining button, labelled alert. Because a cancel
     * callback is present, the backdrop listener never closes it; isShowAlertToast also swallows
     * the back key.
     */
    public static void createAlertDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String alert, boolean cancelOutside,
            boolean isShowAlertToast, final ConfirmCallback callback) {
        createDialog(context, inflater, title, text, 0, "", false, 0, alert,
                cancelOutside, null, callback, true, isShowAlertToast);
    }

    /**
     * Confirm button labelled delete and tinted with the fixed rgb colour; outside-touch
     * cancelling is on and there is no cancel callback.
     */
    public static void createDeleteDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String delete,
            final ConfirmCallback callback) {
        createDialog(context, inflater, title, text, 0, delete, true,
                Color.rgb(0xe7, 0x4c, 0x3c), "", true, callback, null,
                false, false);
    }

    public static void createDeleteDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final String delete, final String cancel,
            final ConfirmCallback callback) {
        createDialog(context, inflater, title, text, 0, delete, true,
                Color.rgb(0xe7, 0x4c, 0x3c), cancel, true, callback,
                null, false, false);
    }

    /**
     * Takes the delete label from the string resource; it resolves to the six-argument overload,
     * which leaves the cancel label to the layout.
     */
    public static void createDeleteDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, final ConfirmCallback callback) {
        createDeleteDialog(context, inflater, title, text,
                context.getString(R.string.btn_delete), callback);
    }

    /**
     * Builds and shows the dialog at once and returns nothing, so callers cannot dismiss it from
     * outside. Blank text picks the layout without a message; lines of 0 means no cap. callback
     * must be non-null unless isSingelBtn is true, because the confirm listener calls it without a
     * check.
     */
    public static void createDialog(final Context context,
            final LayoutInflater inflater, final String title,
            final String text, int lines, final String confirm,
            boolean confirmColor, int color, final String cancel,
            boolean cancelOutside, final ConfirmCallback callback,
            final ConfirmCallback cancelCallback, boolean isSingelBtn, boolean isShowAlertToast) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View dv;

        // With blank text the layout has no message view, so both text and lines are ignored.
        if (StringUtils.isBlank(text)) {
            dv = inflater.inflate(R.layout.dialog_cutt_style_notitle, null);
        } else {
            dv = inflater.inflate(R.layout.dialog_cutt_style, null);
            ((TextView) dv.findViewById(R.id.text)).setText(text);
            // A non-zero cap also needs the scrolling movement method, or lines beyond the cap
            // would be cut off with no way to reach them.
            if (lines != 0) {
                ((TextView) dv.findViewById(R.id.text)).setMaxLines(lines);
                ((TextView) dv.findViewById(R.id.text))
                        .setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        ((TextView) dv.findViewById(R.id.title)).setText(title);
        ((TextView) dv.findViewById(R.id.text_delete)).setText(confirm);
        // With a blank cancel label the layout's own text stays.
        if (StringUtils.isNotBlank(cancel)){
        	((TextView) dv.findViewById(R.id.text_cancel)).setText(cancel);
        }
        	
        // color is read only when confirmColor is true; otherwise the layout's colour stays.
        if (confirmColor) {
            ((TextView) dv.findViewById(R.id.text_delete)).setTextColor(color);
        }

            // The cancel button is wired in every mode. It dismisses first and then notifies, so
            // the callback sees the dialog already closed.
            dv.findViewById(R.id.cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (cancelCallback != null)
                                cancelCallback.onClick(v);
                        }
                    });
        // isSingelBtn hides the confirm button altogether, so callback is never read and may be
        // null.
        if (isSingelBtn) {
            dv.findViewById(R.id.delete).setVisibility(View.GONE);
        } else {
            dv.findViewById(R.id.delete).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback runs before dismiss, so it still sees the dialog
                            // showing; if it throws, the dialog stays open.
                            callback.onClick(v);
                            dialog.dismiss();
                        }
                    });
        }

        // lay_preview is the full-screen backdrop behind the content. It closes the dialog only
        // when outside cancelling is on and there is no cancel callback, because closing here
        // would skip that callback; a dialog that has one must be closed through its cancel
        // button.
        dv.findViewById(R.id.lay_preview).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelCallback == null && cancelOutside)
                            dialog.dismiss();
                    }
                });

        // Only an Activity gives a window manager. Stretching the backdrop to the display size
        // makes it cover the whole screen, so taps around the content land on it; with any other
        // Context it keeps its layout size.
        if (context instanceof Activity) {
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            dv.findViewById(R.id.lay_preview)
                    .setMinimumHeight(d.getHeight());
            dv.findViewById(R.id.lay_preview)
                    .setMinimumWidth(d.getWidth());
        }

        dialog.setContentView(dv);
        // Android's own outside-touch cancelling is applied as well and, like the backdrop path,
        // calls no callback.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        if (isShowAlertToast){
        	// consume the back key so the dialog cannot be dismissed with it
        	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        		
        		@Override
        		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        			// Only the down event of the back key is consumed; other keys, and the back
        			// key's up event, return false and fall through to the dialog's default
        			// handling.
        			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        				return true;
        			}
        			return false;
        		}
        	});
        }
        dialog.show();
    }

    /**
     * Returns the dialog without showing it; the caller shows and dismisses it. hint_text is a
     * string resource id passed to setText(int). Outside touches do not cancel it, but the
     * cancelable flag is left at its default, so the back key still can.
     */
    public static Dialog createLoadingDialog(final Context context,
            final LayoutInflater inflater, int hint_text) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View dv = inflater.inflate(R.layout.dialog_cutt_style_loading, null);

        ((TextView) dv.findViewById(R.id.text_loading)).setText(hint_text);

        if (context instanceof Activity) {
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            dv.findViewById(R.id.lay_preview)
                    .setMinimumHeight(d.getHeight());
            dv.findViewById(R.id.lay_preview)
                    .setMinimumWidth(d.getWidth());
        }

        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    
    /**
     * Uses normal_dialog rather than common_dialog and inflates through View.inflate, so no
     * inflater is needed. The dialog is returned unshown, and the caller must call show.
     */
    public static Dialog createTelephoneDialog(Context context,
    		String mobile, String telephone, final TelephoneCallback callback) {
    	final Dialog dialog = new Dialog(context, R.style.normal_dialog);
    	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
    			WindowManager.LayoutParams.MATCH_PARENT);
    	
    	View dv = View.inflate(context, R.layout.dialog_cutt_style_telephone, null);
    	
    	final TextView tvTelephone = (TextView) dv.findViewById(R.id.tv_dcst_telephone);
    	final TextView tvMobile = (TextView) dv.findViewById(R.id.tv_dcst_mobile_phone);
    	tvMobile.setText(mobile);
    	tvTelephone.setText(telephone);
    	
    	// callback may be null. In both rows a tap closes the dialog after the callback, if any,
    	// has run.
    	tvMobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.mobile();
				}
				dialog.dismiss();
			}
		});
    	
    	tvTelephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.telephone();
				}
				dialog.dismiss();
			}
		});
    	
    	dialog.setContentView(dv);
    	dialog.setCanceledOnTouchOutside(true);
    	return dialog;
    }    
    
    /**
     * Plain share sheet: no activity or dialog callback, request code 1, and no notice row or
     * Weibo text.
     */
    public static void createShareToSNSDialog(ZhiyueApplication application, final Context context,
            final LayoutInflater inflater, String mTitle,
            final int dialogHeightDp, final int shareLeftDp,
            final int shareTopDp, final int shareRightrDp,
            final int shareBottumnDp,final int shareTitleBottumnDp, 
            final List<ShareButton> list, int shareGridColumn,
            final int hSpace, final int vSpace,
            final int buttonHeightDp, final int cancleBtnLeftDp,
            final int cancleBtnTopDp, final int cancleBtnRightDp,
            ShareInfo shareInfo, int campusId) {
    	
    	createShareToSNSDialog(application, context, inflater, mTitle, dialogHeightDp,
                shareLeftDp, shareTopDp, shareRightrDp,shareBottumnDp, 
                shareTitleBottumnDp, list, shareGridColumn,
                hSpace, vSpace, buttonHeightDp, cancleBtnLeftDp, 
                cancleBtnTopDp, cancleBtnRightDp, shareInfo, 
                campusId, null, null, 1, false, null,null);
    }
    
    /**
     * Passes showShareNotice as true with the Weibo text, so ShareToSNSAction receives the text
     * when it is non-blank. The notice URL is null, so the notice row itself stays hidden.
     */
    public static void createShareToSNSDialog(ZhiyueApplication application, final Context context,
            final LayoutInflater inflater, String mTitle,
            final int dialogHeightDp, final int shareLeftDp,
            final int shareTopDp, final int shareRightrDp,
            final int shareBottumnDp,final int shareTitleBottumnDp, 
            final List<ShareButton> list, int shareGridColumn,
            final int hSpace, final int vSpace, 
            final int buttonHeightDp, final int cancleBtnLeftDp,
            final int cancleBtnTopDp, final int cancleBtnRightDp,
            ShareInfo shareInfo, int campusId,String weiboShareText, ShareToSNSAction.ShareActionActivityCallback callBack) {
    	
    	createShareToSNSDialog(application, context, inflater, mTitle, dialogHeightDp,
                shareLeftDp, shareTopDp, shareRightrDp, shareBottumnDp, 
                shareTitleBottumnDp, list, shareGridColumn,
                hSpace,vSpace, buttonHeightDp, cancleBtnLeftDp, 
                cancleBtnTopDp, cancleBtnRightDp, shareInfo, 
                campusId, callBack, null, 1, true, null, weiboShareText);
    }
    
    /**
     * Same as the plain form but forwards a ShareActionDialogCallback to ShareToSNSAction.
     */
    public static void createShareToSNSDialog(ZhiyueApplication application, final Context context,
            final LayoutInflater inflater, String mTitle,
            final int dialogHeightDp, final int shareLeftDp,
            final int shareTopDp, final int shareRightrDp,
            final int shareBottumnDp,final int shareTitleBottumnDp, 
            final List<ShareButton> list, int shareGridColumn,
            final int hSpace, final int vSpace, 
            final int buttonHeightDp,final int cancleBtnLeftDp,
            final int cancleBtnTopDp, final int cancleBtnRightDp,
            ShareInfo shareInfo,int campusId, ShareToSNSAction.ShareActionDialogCallback addScoreCallBack) {
    	
    	createShareToSNSDialog(application, context, inflater, mTitle, dialogHeightDp,
                shareLeftDp, shareTopDp, shareRightrDp,shareBottumnDp, 
                shareTitleBottumnDp, list, shareGridColumn,
                hSpace,vSpace, buttonHeightDp, cancleBtnLeftDp, 
                cancleBtnTopDp, cancleBtnRightDp, shareInfo, 
                campusId, null, addScoreCallBack, 1, false, null,null);
    }

    /**
     * The other share-sheet overloads all end here. Each size argument is in dp and is converted
     * to pixels for this context before use, and the dialog is shown at once. weiboShareText and
     * shareNoticeUrl matter only when showShareNotice is true and they are non-blank.
     */
    public static void createShareToSNSDialog(ZhiyueApplication application, final Context context,
            final LayoutInflater inflater, String mTitle,
            final int dialogHeightDp, final int shareLeftDp,
            final int shareTopDp, final int shareRightrDp,
            final int shareBottumnDp,final int shareTitleBottumnDp, 
            final List<ShareButton> list, int shareGridColumn,
            final int hSpace, final int vSpace, 
            final int buttonHeightDp,final int cancleBtnLeftDp,
            final int cancleBtnTopDp, final int cancleBtnRightDp,
            ShareInfo shareInfo,int campusId, ShareToSNSAction.ShareActionActivityCallback callBack,
            ShareToSNSAction.ShareActionDialogCallback addScoreCallBack,int request_code_sina_bind,
            boolean showShareNotice,final String shareNoticeUrl, String weiboShareText) {
        
        int dialogHeight = DensityUtil.dp2px(context, dialogHeightDp);

        int shareLeft = DensityUtil.dp2px(context, shareLeftDp);
        int shareTop = DensityUtil.dp2px(context, shareTopDp);
        int shareRight = DensityUtil.dp2px(context, shareRightrDp);
        int shareBottumn = DensityUtil.dp2px(context, shareBottumnDp);
        int shareTitleBottumn = DensityUtil.dp2px(context, shareTitleBottumnDp);

        int hSpaceHeight = DensityUtil.dp2px(context, hSpace);
        int vSpaceWidth = DensityUtil.dp2px(context, vSpace);
       
        int buttonHeight = DensityUtil.dp2px(context, buttonHeightDp);
        // Column width is a fixed 100 dp whatever the arguments; the column count still comes from
        // shareGridColumn.
        int gridColumnWidth = DensityUtil.dp2px(context, 100);
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View dv = inflater.inflate(R.layout.dialog_cutt_share_sns, null);
        // The WRAP_CONTENT given to the constructor is overwritten on the next two lines: the
        // panel gets full width and the exact pixel height converted from dialogHeightDp.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layParams.height = dialogHeight;
        dv.findViewById(R.id.lay_share_dialog).setPadding(shareLeft, shareTop, shareRight, shareBottumn);
        dv.findViewById(R.id.lay_share_dialog).setLayoutParams(layParams);
        // A blank title hides the title view; otherwise the title's bottom margin becomes the gap
        // between the title and the grid.
        if (StringUtils.isNotBlank(mTitle)) {
            ((TextView) dv.findViewById(R.id.title_share_text)).setText(mTitle);
            dv.findViewById(R.id.title_share_text).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.setMargins(0, 0, 0, shareTitleBottumn);
            dv.findViewById(R.id.title_share_text).setLayoutParams(tvParams);
        } else {
            dv.findViewById(R.id.title_share_text).setVisibility(View.GONE);
        }

        GridView shareGrid = (GridView) dv.findViewById(R.id.share_grid);
        shareGrid.setNumColumns(shareGridColumn);
        shareGrid.setColumnWidth(gridColumnWidth);
        shareGrid.setHorizontalSpacing(hSpaceHeight);
        shareGrid.setVerticalSpacing(vSpaceWidth);

        ShareToSNSAction sa;
        // The Weibo text reaches the action only when the notice is enabled; in every other case
        // null is passed.
        if (showShareNotice && StringUtils.isNotBlank(weiboShareText)){
        	  sa = new ShareToSNSAction(context, application, shareInfo,
                      campusId, callBack, addScoreCallBack,
                      request_code_sina_bind,weiboShareText);
        }else {
        	  sa = new ShareToSNSAction(context, application, shareInfo,
                      campusId, callBack, addScoreCallBack,
                      request_code_sina_bind,null);
        }
      
        // initButton fills the grid from list, and its completion hook closes this dialog, so a
        // finished share does not leave the sheet open.
        sa.initButton(shareGrid, list,
                new ShareToSNSAction.ShareActionComplete() {
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });

        // The cancel button is pinned to the bottom of its RelativeLayout, with zero margins and
        // the height converted from buttonHeightDp.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Button buttonCancle = (Button) dv.findViewById(R.id.btn_cancel);

        relativeParams.height = buttonHeight;
        relativeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        relativeParams.setMargins(0, 0, 0, 0);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        buttonCancle.setLayoutParams(relativeParams);

        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Unlike createDialog, the backdrop here closes the sheet unconditionally, matching the
        // outside-touch cancelling set below.
        dv.findViewById(R.id.lay_preview).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // The notice row appears only with a non-blank URL. Its click opens that URL in the in-app
        // browser under the article share title, and the sheet stays open behind it.
        if (showShareNotice && StringUtils.isNotBlank(shareNoticeUrl)){
        	dv.findViewById(R.id.lay_share_noice).setVisibility(View.VISIBLE);
        	dv.findViewById(R.id.text_share_noitce).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(StringUtils.isNotBlank(shareNoticeUrl)) {
    					InternalBrowserFactory.start(context,shareNoticeUrl, context.getString(R.string.article_share_title_h5), false);
    				}
    			}
    		});
        }
        
        if (context instanceof Activity) {
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            dv.findViewById(R.id.lay_preview).setMinimumHeight(d.getHeight());
            dv.findViewById(R.id.lay_preview).setMinimumWidth(d.getWidth());
        }

        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a three-way share sheet for a web page: WeChat chat, WeChat timeline and the in-app
     * friend dialog. Each choice records a statistic, sends the share or opens its target, and
     * then closes the sheet. Outside touches do not close it and the backdrop has no listener, so
     * only a choice or the cancel button ends it.
     */
    public static void createShareDialog(ZhiyueApplication application,
                                         final Context context,
                                         final LayoutInflater inflater,
                                         String title,
                                         final String shareText,
                                         final String shareDesc,
                                         final String name,
                                         final String code,
                                         final String url,
                                         final Bitmap shareImage) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View dv = inflater.inflate(R.layout.dialog_cutt_share, null);

        ((TextView) dv.findViewById(R.id.title_share_text)).setText(title);

        // One WeChat API handle, built with the application's key, serves both WeChat listeners.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, application.getWxKey(), true);

        // 分享微信
        dv.findViewById(R.id.lay_share_wx).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// Writes the action id into the application-wide statistic object before
                    	// reporting, and the report reads it back from there; the three options
                    	// differ only in that id.
                    	ZhiyueApplication.instance.getDataStatistic().actionId="21"; 
                    	StatisticalUtil.collectGoodsEntrance("1", ZhiyueApplication.instance.getDataStatistic().serialNum, ZhiyueApplication.instance.getDataStatistic().entranceId, ZhiyueApplication.instance.getDataStatistic().goodId, ZhiyueApplication.instance.getDataStatistic().actionId);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = name;
                        if (StringUtils.isNotBlank(shareDesc)) {
                            // Chat shares use name as the title and join the text and description
                            // directly, with no length trimming.
                            msg.description = shareText + shareDesc;
                        } else {
                            msg.description = shareText;
                        }

                        // The same bitmap supplies the thumbnail for whichever WeChat option is
                        // chosen.
                        msg.thumbData = ImageWorker
                                .bmpToByteArray(shareImage, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the transaction string for
                        // this request.
                        req.transaction = String
                                .valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        boolean success = api.sendReq(req);
                        // When sendReq returns false a long notice is shown; the sheet closes
                        // either way.
                        if(!success) {
                        	Notice.longNotice(context, context.getString(R.string.text_notice_share_wx));
                        }
                        dialog.dismiss();
                    }
                });

        // 分享朋友圈
        dv.findViewById(R.id.lay_share_wxzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	ZhiyueApplication.instance.getDataStatistic().actionId="22"; 
                    	StatisticalUtil.collectGoodsEntrance("1", ZhiyueApplication.instance.getDataStatistic().serialNum, ZhiyueApplication.instance.getDataStatistic().entranceId, ZhiyueApplication.instance.getDataStatistic().goodId, ZhiyueApplication.instance.getDataStatistic().actionId);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        // The timeline title is shareText followed by name, held under 512 bytes;
                        // the description is held under 1024. For example, shareText "A" and
                        // shareDesc "B" give the description "AB".
                        if (StringUtils.isNotBlank(shareText)) {
                            msg.title = trimWxString(shareText + name, 512);
                        } else {
                            msg.title = trimWxString(name, 512);
                        }

                        if (StringUtils.isNotBlank(shareDesc)) {
                            msg.description = trimWxString(shareText
                                    + shareDesc, 1024);
                        } else {
                            msg.description = trimWxString(shareText, 1024);
                        }

                        msg.thumbData = ImageWorker
                                .bmpToByteArray(shareImage, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        req.transaction = String
                                .valueOf(System.currentTimeMillis());
                        // WXSceneTimeline posts to the timeline, where the chat option uses
                        // WXSceneSession.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                        boolean success = api.sendReq(req);
                        if(!success) {
                        	Notice.longNotice(context, context.getString(R.string.text_notice_share_wx));
                        }
                        dialog.dismiss();
                    }
                });

        // 分享朋友
        dv.findViewById(R.id.lay_share_friend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	ZhiyueApplication.instance.getDataStatistic().actionId="23"; 
                    	StatisticalUtil.collectGoodsEntrance("1", ZhiyueApplication.instance.getDataStatistic().serialNum, ZhiyueApplication.instance.getDataStatistic().entranceId, ZhiyueApplication.instance.getDataStatistic().goodId, ZhiyueApplication.instance.getDataStatistic().actionId);
                        // Hands the code, name and url to ShareFriendDialog, which is shown before
                        // this sheet closes.
                        ShareFriendDialog sf = new ShareFriendDialog(context);
                        sf.show(application, code, name, url);
                        dialog.dismiss();
                    }
                });

        dv.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        if (context instanceof Activity) {
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            dv.findViewById(R.id.lay_preview)
                    .setMinimumHeight(d.getHeight());
            dv.findViewById(R.id.lay_preview)
                    .setMinimumWidth(d.getWidth());
        }

        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shortens a string until its byte length in the platform default charset is below max; null
     * becomes an empty string. Each pass keeps at most max / 3 characters, and at most one fewer
     * than the current length, then checks again. Example with max 512: 300 characters of 3 bytes
     * each are 900 bytes, so the string is cut to min(170, 299) = 170 characters, 510 bytes, which
     * passes.
     */
    private static String trimWxString(String string, int max) {
        if (string == null) {
            string = "";
        } else {
            int len = string.getBytes().length;
            // A string of exactly max bytes is also cut, so the result is strictly below max.
            if (len >= max) {
                // The length - 1 bound makes every recursive call work on a strictly shorter
                // string, so the recursion ends.
                int t = Math.min(max / 3, string.length() - 1);
                string = trimWxString(string.substring(0, t), max);
            }
        }
        return string;
    }
}
