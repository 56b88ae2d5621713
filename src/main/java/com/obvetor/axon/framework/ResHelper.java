/*
 * Resolves Android resource ids for drawables, layouts, colors and styles by name, so assets can
 * change with the current event edition. The edition index is the "EVENTEDITIONINDEX" integer in
 * the default shared preferences, or 0 if it is absent. That index selects an id from
 * Versions.EVENTEDITIONID, and "axon" plus the part after the id's first hyphen becomes a name
 * prefix. Most lookups try the edition-specific name first, fall back to the plain name, and
 * return 0 when neither exists. Layouts, colors and styles are read by reflection on the R
 * classes, and drawables through Resources.getIdentifier.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.configuration.Versions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class  ResHelper {
	
	/**
	 * Reads the resources of the named installed package, not the caller's own. It returns 0 both
	 * when that package is missing and when getIdentifier finds no match.
	 */
	public static  int getResourceId(Context context, String pVariableName, String pResourcename, String pPackageName) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        Resources res = pm.getResourcesForApplication(pPackageName);
	        return res.getIdentifier(pVariableName, pResourcename, pPackageName);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        return 0;
	    }
	}
	
	public static int getResource(Activity context,String imageName) {
		Context ctx = context.getBaseContext();  
		Resources resources = context.getResources();
	    int resId = resources.getIdentifier(imageName, "drawable", ctx.getPackageName());  
	    return resId;  
	} 
	
	/**
	 * With prefix P, "logo" tries "Plogo" and then "logo", both in a fixed external package.
	 * Exceptions are swallowed, so 0 comes back when nothing resolves.
	 */
	public static  int resid(Context context,String ResName){
		
		String axonResName=axonResName();
		int r_id=0;
		try{
			r_id=getResourceId( context, axonResName+ResName, "drawable", "com.obvetor.reedhuabai");
		}catch(Exception e){
			
		}
		if(r_id==0){
			try{
				r_id=getResourceId( context, ResName, "drawable", "com.obvetor.reedhuabai");
			}catch(Exception e){
				
			}	
		}
		return r_id;
	}
	
	
	/**
	 * Reads a static int field of R.layout by name, and getInt ignores its object argument for
	 * static fields. A missing field throws, which is caught so that the plain name is tried next.
	 */
	public static  int residLayout(String layout){
		String axonResName=axonResName();
		int r_id=0;
			try {  
				Field field1 = com.obvetor.axon.R.layout.class.getField(axonResName+layout);       
				r_id=field1.getInt(field1.getName());  
			} catch (Exception e) {  
		              
			}
			if(r_id==0){
				try {  
					Field field1 = com.obvetor.axon.R.layout.class.getField(layout);       
					r_id=field1.getInt(field1.getName());  
			    } catch (Exception e) { 
					System.out.println(e);
			    }	
			}
	  return r_id;  
	}
	
	/**
	 * The argument is only the default used when no index is stored, so a stored index wins. There
	 * is no unprefixed fallback, so the result is 0 if the prefixed layout is absent.
	 */
	public static  int residLayoutIndex(int EVENTEDITIONINDEX,String layout){
		String axonResName=axonResSharedName(EVENTEDITIONINDEX);
		int r_id=0;
			try {  
				Field field1 = com.obvetor.axon.R.layout.class.getField(axonResName+layout);       
				r_id=field1.getInt(field1.getName());  
			} catch (Exception e) {  
		              
			}
		
	  return r_id;  
	}
	
	public static  int residColor(String name){
		String axonResName=axonResName();
		int r_id=0;
			try {  
				Field field1 = com.obvetor.axon.R.color.class.getField(axonResName+name);       
				r_id=field1.getInt(field1.getName());  
			} catch (Exception e) {  
		              
			}
			if(r_id==0){
				try {  
					Field field1 = com.obvetor.axon.R.color.class.getField(name);       
					r_id=field1.getInt(field1.getName());  
			    } catch (Exception e) {
			              
			    }	
			}
	  return r_id;  
	}
	
	/**
	 * The raw edition index is appended as a suffix instead of the "axon" prefix: with index 2,
	 * "Theme" tries "Theme2" and then "Theme".
	 */
	public static  int residStyles(String name){
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		int EVENTEDITIONINDEX = sp.getInt("EVENTEDITIONINDEX", 0); 
		String axonResName=EVENTEDITIONINDEX+"";
		int r_id=0;
			try {  
				Field field1 = com.obvetor.axon.R.style.class.getField(name+axonResName);       
				r_id=field1.getInt(field1.getName());  
			} catch (Exception e) {  
		              
			}
			if(r_id==0){
				try {  
					Field field1 = com.obvetor.axon.R.style.class.getField(name);       
					r_id=field1.getInt(field1.getName());  
			    } catch (Exception e) {
			              
			    }	
			}
	  return r_id;  
	}
	

	
	/**
	 * Returns null if the asset cannot be opened, and BitmapFactory also yields null for data it
	 * cannot decode.
	 */
	public static Bitmap getImageFromAssetsFile(Context context,String fileName)
	   {
	       Bitmap image = null;
	       AssetManager am = context.getResources().getAssets();
	       try
	       {
	           InputStream is = am.open(fileName);
	           image = BitmapFactory.decodeStream(is);
	           is.close();
	       }
	       catch (IOException e)
	       {
	           e.printStackTrace();
	       }

	       return image;

	   }
	
	/**
	 * The caller owns the returned stream and must close it; the result is null when opening
	 * fails.
	 */
	public static InputStream getImageFromAssetsInputStream(Context context,String fileName)
	   {
	     
	       AssetManager am = context.getResources().getAssets();
	       InputStream is=null;
	       try
	       {
	           is = am.open(fileName);
	         
	       }
	       catch (IOException e)
	       {
	           e.printStackTrace();
	       }

	       return is;

	   }
	  
	/**
	 * The edition id must contain a hyphen, because element 1 of the split is read: "A-B" gives
	 * "axonB". The index must lie within Versions.EVENTEDITIONID.
	 */
	public static String axonResName(int index){
		String EVENTEDITIONID=getEventeditionid(index);
		String [] str=EVENTEDITIONID.split("-");
		String axonResName="axon"+str[1];
	    return axonResName;
	}
	
	public static String getEventeditionid(int index){
		String EVENTEDITIONID=Versions.EVENTEDITIONID[index];
	    return EVENTEDITIONID;
	}
	
	public static String SharedEVENTEDITIONIN(){
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		int EVENTEDITIONINDEX = sp.getInt("EVENTEDITIONINDEX", 0); 
		String EVENTEDITIONID=Versions.EVENTEDITIONID[EVENTEDITIONINDEX];
	    return EVENTEDITIONID;
	}
	
	public static String axonResName(){
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		int EVENTEDITIONINDEX = sp.getInt("EVENTEDITIONINDEX", 0); 
		String axonResName=axonResName(EVENTEDITIONINDEX);
	    return axonResName;
	}
	
	public static String axonResSharedName(int EVENTEDITIONIND){
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		int EVENTEDITIONINDEX = sp.getInt("EVENTEDITIONINDEX", EVENTEDITIONIND); 
		String axonResName=axonResName(EVENTEDITIONINDEX);
		return axonResName;
	}
	
}
