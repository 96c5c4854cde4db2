/*
 * Stores string values under keys in one private preferences file named by prefName; each method
 * opens it through the given Context and writes synchronously with commit.
 */
package local.mediav;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
	
	static private String prefName="SharedPref";
	
	/**
	 * Commits only when the key exists; otherwise nothing is written.
	 */
	static final void Del(Context context,String key){
		
		SharedPreferences pref=null;
		pref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
		
		if(pref.contains(key)){
		
			SharedPreferences.Editor e = pref.edit();
			e.remove(key);
			e.commit();
		} 
			
	}
	
	static final void DelAll(Context context){
		SharedPreferences pref=null;
		pref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.clear();
		e.commit();
	}
	
	/**
	 * A missing key and a key stored as an empty string both return an empty string, so callers
	 * cannot tell them apart.
	 */
	static final String Get(Context context,String key){
		
		SharedPreferences pref=null;
		pref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
		
		String value="";
		
		if(pref.contains(key)){
			value=pref.getString(key,"");
		} 
		
		return value;
	}
	
	static final void Save(Context context,String key, String value){
		
		SharedPreferences pref=null;
		pref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);

		SharedPreferences.Editor e = pref.edit();

		e.putString(key, value);
		e.commit();
	}
	
}
