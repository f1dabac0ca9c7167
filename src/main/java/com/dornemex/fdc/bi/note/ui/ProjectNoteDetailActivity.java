/*
 * Edits one project note, new or existing, and saves it to or deletes it from the server.
 * loadUIField copies projectId, remarkId, remarkTime and remarkContent from the launching Intent
 * into projectNoteInfo, and a non-blank remarkId marks an existing note and shows the delete
 * image. Leaving through the back image or the back key closes with RESULT_CANCELED when the text
 * is blank or unchanged. Otherwise submitNote sends the edit, and the screen finishes with
 * RESULT_OK once the server accepts it. Speech results are gathered in mResultTextBuilder and
 * appended to the text field when recognition ends.
 */
package com.dornemex.fdc.bi.note.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.common.async.LoadingCallback;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.fdc.bi.note.model.ProjectNoteInfo;
import com.dornemex.fdc.bi.note.request.ProjectNoteDeleteRquest;
import com.dornemex.fdc.bi.note.request.ProjectNoteSubmitRequest;
import com.dornemex.fdc.bi.note.response.ProjectNoteDeleteResponse;
import com.dornemex.fdc.bi.note.response.ProjectNoteSubmitResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ProjectNoteDetailActivity extends NativeShellActivity implements RecognizerDialogListener {
	
	private ImageView imgBack;
	private ImageView imgDelete;
	private TextView txtNoteTime;
	private EditText edtNoteContent;
	
	private ImageView imgVoiceInput;
	
	private RecognizerDialog iatDialog;
	/**
	 * Starts null and is replaced on each showIatDialog call, so onResults and onEnd rely on a
	 * dialog having been shown first.
	 */
	private StringBuilder mResultTextBuilder = null;
	
	/**
	 * Working copy of the note; remarkContent is overwritten with the edited text just before a
	 * save, while the original text is still read from the Intent for the change check.
	 */
	private ProjectNoteInfo projectNoteInfo = new ProjectNoteInfo();
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imgBack:
				// Blank text leaves without saving or deleting, even for an existing note: content
				// cleared to spaces closes with RESULT_CANCELED, and the server copy is untouched.
				if(edtNoteContent.getText() == null || edtNoteContent.getText().toString().trim().length() == 0) {
					setResult(RESULT_CANCELED);
					finish();
					closeSoftInput();
					return;
				}
				String currentContent = edtNoteContent.getText().toString();
				//只有和原始值不一样时才保存
				if(!currentContent.equals(getIntent().getStringExtra("remarkContent"))){
					projectNoteInfo.setRemarkContent(currentContent);
					// The screen does not finish here; submitNote's callback finishes it only
					// after a successful reply, so a failed save keeps the edit on screen under an
					// error dialog.
					submitNote();
					closeSoftInput();
				} else {
					setResult(RESULT_CANCELED);
					finish();
					closeSoftInput();
					
				}
				break;
			case R.id.imgDelete:
				new AlertDialog.Builder(ProjectNoteDetailActivity.this)
				                    .setMessage("是否确认清除这条纪录？")
				                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
				                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// The catch covers only building and sending the
											// request; a failure reported in the reply is handled
											// by deleteNote's callback, not by this dialog.
											try {
												deleteNote();
												closeSoftInput();
												
											} catch (Exception e) {
												new AlertDialog.Builder(ProjectNoteDetailActivity.this)
												.setMessage("操作失败")
												.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {	
														dialog.dismiss();
													}
												}).show();
											}
											
										}
									}).show();
				break;
			case R.id.imgVoiceInput:
				showIatDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_note_detail);
		initUI();
		loadUIField();
	}
	private void initUI() {
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(onClickListener);
		imgDelete = (ImageView)findViewById(R.id.imgDelete);
		imgDelete.setOnClickListener(onClickListener);
		txtNoteTime = (TextView)findViewById(R.id.txtNoteTime);
		edtNoteContent = (EditText)findViewById(R.id.edtNoteContent);
		edtNoteContent.setOnClickListener(onClickListener);
		imgVoiceInput = (ImageView)findViewById(R.id.imgVoiceInput);
		imgVoiceInput.setOnClickListener(onClickListener);
		//输入语音
		iatDialog = new RecognizerDialog(this, "appid=" + getString(R.string.app_id));
		iatDialog.setListener(this);
		// Focus is requested before the delayed keyboard call, so the keyboard has a focused field
		// to attach to.
		edtNoteContent.requestFocus();
		openSoftInput(edtNoteContent);
	}
	/**
	 * 加载页面字段
	 */
	private void loadUIField() {
		Intent intent = getIntent();
		//从Intent获取纪录信息
		projectNoteInfo.setProjectId(intent.getStringExtra("projectId"));
		projectNoteInfo.setRemarkId(intent.getStringExtra("remarkId"));
		projectNoteInfo.setRemarkTime(intent.getStringExtra("remarkTime"));
		projectNoteInfo.setRemarkContent(intent.getStringExtra("remarkContent"));

		if(projectNoteInfo.getRemarkId() != null && projectNoteInfo.getRemarkId().trim().length() > 0){
			imgDelete.setVisibility(View.VISIBLE);
			txtNoteTime.setText(projectNoteInfo.getRemarkTime());
			edtNoteContent.setText(projectNoteInfo.getRemarkContent());
			//使光标处在输入框最后
			CharSequence charSequence = edtNoteContent.getText();
	        // The cast holds because an EditText keeps its text as an Editable, which is
	        // Spannable.
	        Spannable spanText = (Spannable) charSequence;
	        Selection.setSelection(spanText, charSequence.length());
		} else {
			// The current time is only displayed here; submitNote still sends the remarkTime taken
			// from the Intent.
			txtNoteTime.setText(Helper.formatDateToString("yyyy-MM-dd HH:mm:ss", new Date()));
		}
	}
	
	private void deleteNote() {
		ProjectNoteDeleteRquest req = new ProjectNoteDeleteRquest();
		// Sends the remarkId taken from the Intent in loadUIField.
		req.setRemarkId(projectNoteInfo.getRemarkId());
		NetInterface.doHttpRemote(this, req, new ProjectNoteDeleteResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response result) {
				ProjectNoteDeleteResponse response = (ProjectNoteDeleteResponse) result;
				if (!response.isOk()) {
					Helper.showAlertDialog(ProjectNoteDetailActivity.this, response.getError());
				} else {
					// RESULT_OK tells the caller that the note changed, both here and after a
					// successful save.
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
	
	private void submitNote() {
		ProjectNoteSubmitRequest req = new ProjectNoteSubmitRequest();
		req.setProjectId(projectNoteInfo.getProjectId());
		// remarkId and remarkTime are passed as read from the Intent, so a new note sends whatever
		// those extras held, possibly null.
		req.setRemarkId(projectNoteInfo.getRemarkId());
		req.setRemarkContent(projectNoteInfo.getRemarkContent());
		req.setRemarkTime(projectNoteInfo.getRemarkTime());
		
		// A progress dialog the user cannot cancel holds the screen until the answer comes.
		NetInterface.doHttpRemote(this, req, new ProjectNoteSubmitResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response result) {
				ProjectNoteSubmitResponse response = (ProjectNoteSubmitResponse) result;
				if (!response.isOk()) {
					Helper.showAlertDialog(ProjectNoteDetailActivity.this, response.getError());
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		}, new LoadingCallback.DefaultLoadingCallback(this));
	}
	
	/**
	 * 0.3s后显示软键盘
	 * @param content
	 */
	public void openSoftInput(final EditText content) {
	    // A Timer runs its task on its own background thread; the task cancels the timer when
	    // done, so each call starts and ends one timer thread.
	    final Timer timer = new Timer();
	    timer.schedule(new TimerTask() {
	            public void run() {
	                InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	                // If showSoftInput reports that it did not show the keyboard, toggleSoftInput
	                // forces it open.
	                if (!im.showSoftInput(content, 0))
	                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);    
	                timer.cancel();
	            }
	        }, 300);
	}
	/**
	 * 关闭软键盘
	 */
	public void closeSoftInput() {
		// peekDecorView returns null while the window has no decor view, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();  
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean result = false;
		// Back, on key up, follows the same save-or-discard rules as the back image and always
		// consumes the event.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
			if(edtNoteContent.getText() == null || edtNoteContent.getText().toString().trim().length() == 0) {
				setResult(RESULT_CANCELED);
				finish();
				closeSoftInput();
				result = true;
			} else {
				String currentContent = edtNoteContent.getText().toString();
				//只有和原始值不一样时才保存
				if(!currentContent.equals(getIntent().getStringExtra("remarkContent"))){
					projectNoteInfo.setRemarkContent(currentContent);
					submitNote();
					closeSoftInput();
					result = true;
				} else {
					setResult(RESULT_CANCELED);
					finish();
					closeSoftInput();
					result = true;
				}
			}
		} else {
			// Other keys, and the press half of the back key, go to the default handling.
			result = super.dispatchKeyEvent(keyEvent);
		}
		return result;
	}
	
	public void showIatDialog() {
		// Engine and sample rate are read from string resources on every show; a rate string
		// matching none of the four names leaves the dialog's rate unchanged.
		iatDialog.setEngine(getString(R.string.preference_default_iat_engine), null, null);
		
		// 设置采样率
		String rate = getString(R.string.preference_default_iat_rate);
		if (rate.equals("rate8k"))
			iatDialog.setSampleRate(SpeechConfig.RATE.rate8k);
		else if (rate.equals("rate11k"))
			iatDialog.setSampleRate(SpeechConfig.RATE.rate11k);
		else if (rate.equals("rate16k"))
			iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		else if (rate.equals("rate22k"))
			iatDialog.setSampleRate(SpeechConfig.RATE.rate22k);
		
		// A fresh builder for each session keeps text from an earlier session from being appended
		// again.
		mResultTextBuilder = new StringBuilder();
		iatDialog.show();
	}

	@Override
	public void onEnd(SpeechError error) {
		// Appends whatever was gathered even when error is non-null, so partial results still
		// reach the field after its existing text.
		edtNoteContent.append(mResultTextBuilder.toString());
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		for(RecognizerResult recognizerResult : results) {
			// Pieces from each batch are added in order; isLast is not checked because the text is
			// used only in onEnd.
			mResultTextBuilder.append(recognizerResult.text);
		}
	}
}
