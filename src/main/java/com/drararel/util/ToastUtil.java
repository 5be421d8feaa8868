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
		// it keeps the application context, so no activity outlives its screen through it.
		if(toast == null){
			toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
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
			toast = Toast.makeText(context.getApplicationContext(), i+"", Toast.LENGTH_SHORT);
		}else{
			toast.setText(i+"");
		}
		toast.show();

	}
}
