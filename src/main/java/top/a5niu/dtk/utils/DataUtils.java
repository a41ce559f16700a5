/*
 * Wraps one named SharedPreferences file in private mode for string values, committing each save
 * and remove synchronously. obj2JsonObj turns any object into an org.json JSONObject by way of its
 * Gson JSON text.
 */
package top.a5niu.dtk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的存储工具类
 */
public class DataUtils {
	private Context context;
	SharedPreferences shared;

	public DataUtils(Context context, String database){
		this.context = context;
		shared = this.context.getSharedPreferences(database, Context.MODE_PRIVATE);
	}

	public void save(String key, String value){
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String get(String key){
		// Returns null when the key was never saved or has been removed.
		return shared.getString(key, null);
	}

	public void remove(String key){
		SharedPreferences.Editor editor = shared.edit();
		editor.remove(key);
		editor.commit();
	}

 	public static JSONObject obj2JsonObj(Object obj){
		JSONObject jsonObject = null;
		Gson gson = new Gson();
		try {
			// Returns null when Gson's output is not a JSON object, for example for a list or a
			// plain string.
			jsonObject = new JSONObject(gson.toJson(obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
