package com.drararel.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast = null;

	/**
	 * 防止toast多次触发
	 * @param context
	 * @param str
	 */
	public static void showToast(Context context,String str) {
		// One Toast is reused so rapid calls replace the text instead of queuing several toasts;
		// the first caller's context is kept.
		if(toast == null){
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		}else{
			toast.setText(str);
		}
		toast.show();

	}

	/**
	 * The int is shown as its decimal text, not looked up as a string resource.
	 */
	public static void showToast(Context context,int i) {
		if(toast == null){
			toast = Toast.makeText(context, i+"", Toast.LENGTH_SHORT);
		}else{
			toast.setText(i+"");
		}
		toast.show();

	}
}
