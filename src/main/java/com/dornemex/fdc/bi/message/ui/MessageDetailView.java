/*
 * Shows one message, reached either with its fields already in the intent extras or with only a
 * message title that must first be resolved on the server. onCreate picks the path. The title path
 * fetches the message and sends kind "7" to CompanyIndicatorActivity; any other kind has its
 * fields written into this activity's intent extras, and then loadMsg reads them back. loadMsg
 * wires the buttons, fetches the detail, and shows it as text or, for kind "5", as a web page. It
 * also sends the flag request for the same id. The public static readedMsgId holds the last id
 * loadMsg opened.
 */
package com.dornemex.fdc.bi.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.common.async.LoadingAsyncTask;
import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Request;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.ui.ShellLoginActivity;
import com.dornemex.fdc.bi.message.request.MsgDetailRequest;
import com.dornemex.fdc.bi.message.request.MsgFlagRequest;
import com.dornemex.fdc.bi.message.response.MsgDetailResponse;
import com.dornemex.fdc.bi.message.response.MsgFlagResponse;
import com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity;
import com.dornemex.fdc.bi.push.request.GetMsgByTitleRequest;
import com.dornemex.fdc.bi.push.response.GetMsgByTitleResponse;
import com.dornemex.fdc.bi.search.model.GroupInfo;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

public class MessageDetailView extends Activity {
	/**
	 * loadMsg sets this to the id being shown before its detail request returns, and whether or
	 * not that request succeeds.
	 */
	public static String readedMsgId;
	private ImageView txtProjectDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgdetail);
		TextView _titleT = (TextView) findViewById(R.id.msgdetail_msgtitle);
		_titleT.getPaint().setFakeBoldText(true);

		// An empty title means the extras already carry msgId, type and projectId, so loadMsg can
		// run straight away.
		final String msgTitle = getIntent().getExtras().getString("msgTitle");
		if (Helper.isEmpty(msgTitle)) {
			loadMsg();
		} else {
			GetMsgByTitleRequest re = new GetMsgByTitleRequest();
			re.setMsgTitle(msgTitle);
			final GetMsgByTitleResponse res = new GetMsgByTitleResponse();
			doHttpRemote(this, re, res, new AsynCallback<Response>() {
				public void callback(Response r) {
					// A failed lookup opens ShellLoginActivity with kick_off and the same title,
					// and this screen closes. CLEAR_TOP drops any activities above an existing
					// instance of it in the task.
					if (!r.isOk()) {
						Log.i("pushShow", r.getError());

						Intent intent = new Intent();
						intent.putExtra("kick_off", true);
						intent.putExtra("msgTitle", msgTitle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(MessageDetailView.this,
								ShellLoginActivity.class);
						startActivity(intent);
						finish();
					} else
					{// 处理res
						GroupInfo msg = res.getInfo();
						// Kind "7" opens CompanyIndicatorActivity in place of this screen. A null
						// bizDate passes an empty month.
						if(msg.getInfoType().equals("7"))
						{
							Intent intent = new Intent(MessageDetailView.this,
									CompanyIndicatorActivity.class);
							if(msg.getBizDate() == null)
							{
								intent.putExtra("month", "");
							}
							else
							{
								// Joins the first two '-'-separated parts of bizDate; one without a
								// '-' is passed whole. For example, "a-b-c" gives "ab".
								String[] date = msg.getBizDate().split("-");
								intent.putExtra("month",date.length > 1 ? date[0] + date[1] : date[0]);
							}
							
							startActivity(intent);
							finish();
						}
						else
						{
							// loadMsg and both project buttons read these extras, so they must be
							// merged into the intent before loadMsg is called.
							Bundle _bundle = new Bundle();

							_bundle.putString("msgId", msg
									.getInfoID());
							_bundle.putString("type", msg.getInfoType());
							_bundle.putString("projectId",
									msg.getProjectId());
							_bundle.putString("projectName", msg
									.getProjectName());
							_bundle.putString("orgId", msg
									.getOrgId());
							_bundle.putInt("nation", msg.getNation());

							MessageDetailView.this.getIntent().putExtras(_bundle);
							loadMsg();
						}
						
					}

				}
			});
		}

	}

	private void loadMsg() {
		// Reads msgId and type from the extras, which come either from the caller or from the
		// title lookup in onCreate.
		String msgId = getIntent().getExtras().getString("msgId");
		final String type = getIntent().getExtras().getString("type");
		final LinearLayout center = (LinearLayout) findViewById(R.id.msgdetail_center);
		final WebView webView = (WebView) findViewById(R.id.msgdetail_webview);
		txtProjectDetail = (ImageView) findViewById(R.id.txtProjectDetail);
		// Both this image and proBtn pass the current extras bundle to
		// UIHelper.intentToProActivity.
		txtProjectDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = MessageDetailView.this.getIntent().getExtras();
				UIHelper.intentToProActivity(MessageDetailView.this, bundle);

			}
		});
		readedMsgId = msgId;
        
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Kind "5" swaps the text area for the web view before the detail arrives. Other kinds
		// keep the layout's default visibility.
		if("5".equals(type))
		{
			center.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		final TextView _titleT = (TextView) findViewById(R.id.msgdetail_msgtitle);
		final TextView _contentT = (TextView) findViewById(R.id.msglist_content);

		// request msg
		MsgDetailRequest request = new MsgDetailRequest(msgId);
		final MsgDetailResponse response = new MsgDetailResponse();
		NetInterface.doHttpRemote(this, request, response,
				new AsynCallback<Response>() {
					public void callback(Response r) {
						if (!r.isOk()) {
							Helper.showAlertDialog(MessageDetailView.this, r
									.getError());						
						} else {
							GroupInfo _groupInfo = response.getInfo();
							String _titleContent = _groupInfo.getInfoTitle();
							String content = _groupInfo.getInfoContent();
							// For kind "5", the content is a path. The page URL is the server URL,
							// then the content, then the access token as a query parameter. For
							// example, server "S", content "P" and token "T" give
							// "SP?accessToken=T".
							if("5".equals(type))
							{
								String token = _groupInfo.getAccessToken();
								String srvURL = ShellContextParamsModule
										.getInstance().getServerUrl();
								String url = srvURL + content + "?accessToken="
										+ token;
								webView.loadUrl(url);
								
								webView.getSettings().setJavaScriptEnabled(true);
							}
							else
							{
								_titleT.setText(_titleContent);
								_contentT.setText(content);
							}
				
						}

					}

					public void onFinish(Response r) {
						super.onFinish(r);
					}
				});

		// back btn
		final ImageView btn_back = (ImageView) findViewById(R.id.msgdetail_back);
		// Returning true consumes every event. The pressed image shows on down, and the screen
		// closes on up. ACTION_CANCEL puts the plain image back.
		btn_back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btn_back.setImageResource(R.drawable.btn_back_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btn_back.setImageResource(R.drawable.btn_back);
					MessageDetailView.this.finish();
				} else {
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						btn_back.setImageResource(R.drawable.btn_back);
					}
				}
				return true;

			}
		});

		// project detail btn
		final ImageView proBtn = (ImageView) findViewById(R.id.msgdetail_pro);
		String proID = this.getIntent().getExtras()
				.getString("projectId");
		// Without a projectId, both project controls are made invisible, though their listeners
		// are still attached.
		if (Helper.isEmpty(proID)) {
			proBtn.setVisibility(ImageView.INVISIBLE);
			txtProjectDetail.setVisibility(TextView.INVISIBLE);
		}
		proBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					proBtn.setImageResource(R.drawable.btn_project_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					proBtn.setImageResource(R.drawable.btn_project);
					Bundle bundle = MessageDetailView.this.getIntent()
							.getExtras();
					// 跳转到项目界面
					UIHelper.intentToProActivity(MessageDetailView.this, bundle);
				} else {
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						proBtn.setImageResource(R.drawable.btn_project);
					}
				}
				return true;

			}
		});

		// The flag request goes out at the same time as the detail request, not after it succeeds.
		// A failure only prints to standard error.
		MsgFlagRequest fr = new MsgFlagRequest();
		fr.setInfoID(msgId);
		final MsgFlagResponse frs = new MsgFlagResponse();
		NetInterface.doHttpRemote(this, fr, frs, new AsynCallback<Response>() {
			public void callback(Response r) {

				if (!r.isOk()) {
					System.err.println("e");
				}
			}
		});

	}

	/**
	 * Runs one request on a LoadingAsyncTask. doInBackground copies the request's type onto the
	 * response and calls HttpRemoter.doRemote. onPostExecute, on the UI thread, calls the callback
	 * unless the endpoint is optional and missing, in which case it only logs the response class
	 * name. The params passed to execute are ignored in favour of the captured req. Returns the
	 * started task.
	 */
	public static AsyncTask<Request, Integer, Response> doHttpRemote(
			final Activity context, final Request req, final Response resp,
			final AsynCallback<Response> callback) {
		return new LoadingAsyncTask<Request, Integer, Response>(
				context, null) {
			@Override
			protected void onPostExecute(Response resp) {
				super.onPostExecute(resp);
				if (!req.isServerEndPointMandatory()
						&& resp.isServerEndPointMissing()) {
					Log.i("HttpRemoter",
							resp.getClass().getSimpleName() + "服务地址不存在");
				} else if (callback != null) {
					callback.callback(resp);
				}
			}

			@Override
			protected Response doInBackground(Request... params) {
				resp.setType(req.getType());
				HttpRemoter.doRemote(req, resp);
				return resp;
			}
		}.execute(req);
	}

}
