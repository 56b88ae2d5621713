/*
 * Picks the display text for the device language from a JSON object that holds Chinese and English
 * versions, and returns the raw input when it cannot use that object.
 */
package com.obvetor.axon.common.util.helper.android.app;

import android.content.Context;
import android.content.res.Configuration;

import com.obvetor.axon.common.bean.LanguageBean;
import com.obvetor.axon.common.http.volleyHelper.JacksonObjectMapper;

import java.util.Locale;

public class LanguageHelper {
	public static String ShowLanguageText(Context context,String text){
		
		String result;
		if(text != null){
			Configuration config = context.getResources().getConfiguration();
			Locale locale = config.locale;
			String language = locale.getLanguage();
			
			try {
				LanguageBean languageBean= JacksonObjectMapper.getInstance().readValue(text,LanguageBean.class);
				// For zh or en it uses the matching field and falls back to the other when that
				// field is null. For example, an English device with only CN set shows CN. Any
				// other language, or unparsable text, returns the input unchanged.
				if (language.equals("zh")){
					result = languageBean.getCN() != null ? languageBean.getCN() : languageBean.getEN();
				}
				else if(language.equals("en")){
					result = languageBean.getEN() != null ? languageBean.getEN() : languageBean.getCN();
				}
				else
					result = text;
				
			} catch (Exception e) {
				result = text;
			}

		}
		else{
			result = "";
		}
		return result;
	}
}
