/*
 * A dialog that collects a short question or answer, checks its length and posts it in the
 * background, then shows the server's reply as a toast. The constructor sets the mode: a player
 * count for a question, or a type string where "2" means an answer. The ish5 flag picks between
 * two request methods.
 */
package com.zalmelix.gamebox.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.WriteCommentResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.ui.AnswerActivity;
import com.zalmelix.gamebox.ui.AnswerDetailActivity;
import com.zalmelix.gamebox.util.Util;

public class AskDialog extends AlertDialog {
	private Context mContext;
	private EditText question;
	private TextView btn_ask;
	private TextView tv_tips;
	/**
	 * Only "2" switches the dialog to answer mode; any other value posts a question.
	 */
	private String type = "";
	private String tips = "乐于助人的人，运气都不会太差哦~";
	private String hint = "这个游戏我玩过，我来说说！";
	/**
	 * Used in the tips line only; the type constructor leaves this default in place.
	 */
	private int player_num = 1888;
	private boolean ish5 = false;
	public AskDialog(Context context, int theme, int player_num,boolean h5) {
		super(context, theme);
		mContext = context;
		this.player_num = player_num;
		this.ish5 = h5;
	}
	public AskDialog(Context context, int theme, String type,boolean h5) {
		super(context, theme);
		mContext = context;
		this.type = type;	
		this.ish5 = h5;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_ask, null));
		btn_ask = findViewById(R.id.btn_ask);
		question = findViewById(R.id.et_question);
		tv_tips = findViewById(R.id.tv_tips);
		// Set first and then replaced in answer mode, so the count text shows only for questions.
		tv_tips.setText("向"+player_num+"位玩过该游戏的人请教");
		if(type.equals("2")){
			tv_tips.setText(tips);
			question.setHint(hint);
		}
		
		btn_ask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(question.getText().toString().length() < 5){
					Toast.makeText(mContext, "字数太少了哦", Toast.LENGTH_SHORT).show();
					return;
				}
				// Text of 4 characters is rejected above, 5 to 99 is sent, and 100 or more falls
				// to the else branch.
				if(question.getText().toString().length() < 100){
					if(type.equals("2")){
						sendAnswer();
					}else{
						sendQuestion();
					}
					// Dismisses without waiting for the task, so the result toast may appear after
					// the dialog is gone.
					dismiss();
				}else{
					Toast.makeText(mContext, "字数太多了哦", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
	}
	private void sendQuestion(){
		final String text = question.getText().toString();
		// Passes "0" as the second argument, where sendAnswer passes the detail screen's id.
		new AsyncTask<Void, Void, WriteCommentResult>(){
			@Override
			protected WriteCommentResult doInBackground(Void... params) {
				if(ish5){
					 return GetDataImpl.getInstance(mContext).H5sendQuestionUrl(AnswerActivity.gid,  "0", text);
				}else{
				 return GetDataImpl.getInstance(mContext).sendQuestionUrl(AnswerActivity.gid,  "0", text);
				}
			}
			@Override
			protected void onPostExecute(WriteCommentResult result) {
				super.onPostExecute(result);
				// Shows the text from getB() of the returned result.
				Util.toast(mContext, result.getB());
			}
		}.execute();
	}
	
	private void sendAnswer(){
		final String text = question.getText().toString();
		new AsyncTask<Void, Void, WriteCommentResult>(){
			@Override
			protected WriteCommentResult doInBackground(Void... params) {
				if(ish5){
					// Same request methods as sendQuestion, but gid and id are read from the
					// static fields of AnswerDetailActivity.
					return GetDataImpl.getInstance(mContext).H5sendQuestionUrl(AnswerDetailActivity.gid,  AnswerDetailActivity.id, text);
				}else{
				  return GetDataImpl.getInstance(mContext).sendQuestionUrl(AnswerDetailActivity.gid,  AnswerDetailActivity.id, text);
				}
			}
			@Override
			protected void onPostExecute(WriteCommentResult result) {
				super.onPostExecute(result);
				Util.toast(getContext(), result.getB());
			}
		}.execute();
	}

}
