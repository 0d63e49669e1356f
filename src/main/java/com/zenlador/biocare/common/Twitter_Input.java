/*
 * A cancelable dialog for composing a tweet: it prefills the field with the given title plus a
 * fixed suffix and shows how many of 119 characters remain. The count is refreshed by
 * afterTextChanged, which runs on every edit and calls onKey to do the work. With the
 * Twitter_Image flag the count is followed by "+Image". Callers read the final text with
 * Get_Message.
 */
package com.zenlador.biocare.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.biocare.R;

public class Twitter_Input extends Dialog implements View.OnKeyListener, TextWatcher
{
	Context Local_Context;
	EditText input_field;
	TextView counter;
	/**
	 * The remaining count is Text_Limit minus the text length; the title "Hello" plus the
	 * 20-character suffix gives 119 − 25 = 94, and text longer than the limit shows a negative
	 * number.
	 */
	int Text_Limit = 119;
	int flag_local;
	
	public Twitter_Input(Context context, String Title, int flag)
	{
		super(context);
		flag_local = flag;
		Local_Context = context;
		
		setContentView(R.layout.twitter_input);
		setTitle("Twitter message compose.");
		setCancelable(true);
		
		input_field = (EditText)findViewById(R.id.Twitter_Input_Text);
		input_field.setText(Title + "- via Example Dental");
		
		counter = (TextView)findViewById(R.id.Twitter_Text_Counter);
		
		if(flag_local == Common.Twitter_Image)
			counter.setText((Text_Limit - input_field.getText().length()) + "+Image");
		else
			counter.setText((Text_Limit - input_field.getText().length()) + "");
		
		// The listener is added only after the first count is shown, so the setText above never
		// reaches afterTextChanged.
		input_field.addTextChangedListener(this);
	}
	
	/**
	 * Refreshes the count from the field's text. Returning false lets the field still handle the
	 * key.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if(flag_local == Common.Twitter_Image)
			counter.setText((Text_Limit - input_field.getText().length()) + "+Image");
		else
			counter.setText((Text_Limit - input_field.getText().length()) + "");
		
		return false;
	}
	
	/**
	 * The count follows every change of the text, typed on any keyboard, pasted or deleted.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		// onKey reads none of its arguments, so the null event is never used.
		onKey(input_field, KeyEvent.KEYCODE_UNKNOWN, null);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	/**
	 * Returns the text as it stands, with no check against the limit.
	 */
	public String Get_Message()
	{
		return input_field.getText().toString();
	}
	
}
