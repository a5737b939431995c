/*
 * Builds rich text for a post editor. Topics and @mentions are inserted as coloured URLSpans whose
 * visible text differs from the markup URL they carry. getRaw turns an editor's spans back into
 * that markup text. addTopic places the topic in front of the existing text, while addAtUser
 * appends the mention at the end.
 */
package com.beltaza.app.utils;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import com.obvezo.utils.text.URLSpan;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.view.edittext.PostEditText;

public class PostUtils {
	
	/**
	 * 加入一个话题
	 * @param model         话题model
	 * @param editText      已有数据的editText
	 * @return              topicSpan的url
	 */
	public static String addTopic(Context context,SocialModel model,EditText editText){
                
	        // A scratch EditText holds the current content, so it can be appended again after the
	        // field is reset to the topic span.
	        EditText oldText = new EditText(context);
	        oldText.setText(editText.getText());
	       
	        //Content display
	        String topicSpan = " #"+model.name+"# ";
	        
			//Create the real content 
			URLSpan span = new URLSpan("[#" + model.name + "#]" + getTopicScheme(model.modelId),ResourcesCompat.getColor(context.getResources(),R.color.linked,context.getTheme()), 0, 0, false);
			span.setContent(" #" + model.name + "# ");
			SpannableString ss = new SpannableString(topicSpan);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the topic outside the
			// span.
			ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
	        editText.setText("");
	        editText.setText(ss);
	  		editText.append(oldText.getText());
	  		// Moves the cursor to the end, after the re-appended old content.
	  		editText.setSelection(editText.getText().length());
	  		return span.getURL();
      }

	/**
	 * The parentheses make this the link half of the "[text](link)" markup.
	 */
	public static String getTopicScheme(String modelId)
	{
		return "(cl://social/topic?tid=" + modelId + ")";
	}

	public static String getRaw(Context context,PostEditText editText){
		PostEditText editText1 = new PostEditText(context);
		editText1.setText(editText.getText());
		Editable raw = editText1.getText();
		// Spans are collected once, but each span's start and end are read again from the live
		// text inside the loop. This lets positions reflect the length changes made by earlier
		// replacements.
		URLSpan[] urlSpans = editText1.getText().getSpans(0,editText1.getText().length(),URLSpan.class);
		for(URLSpan urlSpan:urlSpans){
			int star = editText1.getText().getSpanStart(urlSpan);
			int end = editText1.getText().getSpanEnd(urlSpan);
			raw.replace(star,end,urlSpan.getURL());
		}
		return raw.toString();
	}

      /**
	  * 加入一个@
	  */
	  public static void addAtUser(Context context,AccountUser user,EditText editText){
	        	
	        //Content display
	        String atUser = " @"+user.getNickname()+" ";
	        
			//Create the real content 
			URLSpan userSpan = new URLSpan("[@"+user.getNickname()+"]"+"(cl://user/pf?uid="+user.getId()+")",
			ResourcesCompat.getColor(context.getResources(),R.color.linked,context.getTheme()), 0, 0, false);
			userSpan.setContent(" @"+user.getNickname()+" ");
			SpannableString ss = new SpannableString(atUser);
			ss.setSpan(userSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  		// append adds the mention at the end of the text, not at the cursor position.
	  		editText.append(ss);
      }
}
