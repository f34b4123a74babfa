/*
 * Lets callers reach Java code by name through strings. Execute finds a public method by name,
 * converts each string argument to the parameter's numeric type through Convert, invokes it with
 * no receiver and wraps the outcome in a JSON string with isSuccess and res keys. ReadStaticField
 * does the same for a declared static field. Execute2 dispatches a fixed set of names to
 * ToolActivity helpers, and G lists a class's public method names.
 */
package com.pridevio.game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper {
	/** 把字符串转成数值
	 */
	static Object Convert(Class<?> clz,String value){
		// Types are matched by class name, so a primitive and its wrapper share a branch. Any
		// other type, such as String, gets the original string back. A malformed number throws
		// NumberFormatException, which Execute's catch reports as a failure.
		Object res=value;
		String  name = clz.getName();
		if (name.equals(int.class.getName())
                || name.equals(Integer.class.getName())) {
            res =Integer.parseInt(value);
            
        }else if (name.equals(long.class.getName())
                || name.equals(Long.class.getName())) {
        	res =Long.parseLong(value);
            
        }else if (name.equals(float.class.getName())
                || name.equals(Float.class.getName())) {
        	res =Float.parseFloat(value);
            
        }else if (name.equals(double.class.getName())
                || name.equals(Double.class.getName())) {
        	res =Double.parseDouble(value);
            
        }
		return res;
	}
	
	
	/** 反射类的静态方法
	 * @throws JSONException 
	 */
	public static String Execute(String className,String methodName,String dataStr) throws JSONException{
		JSONObject res =new JSONObject();
		Object realRes=null;
		StringBuilder allMethodNames=new StringBuilder();
		try {
			Class<?> clz =Class.forName(className);
			// getMethods returns public methods, inherited ones included. The first one whose name
			// matches wins, so overloads are chosen by their position in this array, not by
			// argument count.
			Method[] methods = clz.getMethods();
			for (Method method : methods) {
				allMethodNames.append(method.getName());
				if(method.getName().equals(methodName)){
					// With an empty dataStr, args stays null, which invoke accepts for a method
					// with no parameters.
					Object[] args = null;
					if(dataStr.length()>0){
						// 参数以字面分隔符 *#7370# 拼接
						String[] argStrs = dataStr.split(Pattern.quote("*#7370#"));
						int argsCount = method.getParameterTypes().length;
						args = new Object[argsCount];
						Class<?>[] parameterTypes = method.getParameterTypes();
						// Takes one string per parameter, in order: for an (int, String) method,
						// "5*#7370#abc" gives args 5 and "abc". Fewer pieces than parameters
						// raises an index error, which the catch turns into a failure result.
						// Extra pieces are ignored.
						for (int i = 0; i < parameterTypes.length; i++) {
							args[i]=Convert(parameterTypes[i], argStrs[i]);
						}
					}
					// The null receiver works only for static methods. An instance method makes
					// invoke throw, and that is reported as a failure.
					realRes = method.invoke(null, args);
					res.put("isSuccess", true);
					res.put("res", "");
					// A void method or a null return leaves res as the empty string.
					if(realRes!=null){
						res.put("res", realRes.toString());
					}
					return res.toString();
				}else{
					allMethodNames.append(";");
				}
			}
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
			res.put("isSuccess", false);
			res.put("res", e.toString());
			return res.toString();
		}
		// Reached only when no method name matched. The semicolon-separated list shows the caller
		// which names do exist.
		res.put("isSuccess", false);
		res.put("res", "not found method.method name:"+methodName+" we have:"+allMethodNames.toString());
		return res.toString();
	}
	
	/**
	 * className is not consulted: only funcName selects the ToolActivity call, and args is passed
	 * through as one string. Only two cases assign retMsg. Every other case, including an unknown
	 * name, returns the empty string.
	 */
	public static String Execute2(String className,String funcName,String args){
		ToolActivity.Logger("调用Execute2  funcName:"+funcName+"   args:"+args);
		String retMsg="";
		switch (funcName) {
		case "OpenUrlWithBroswer":
			ToolActivity.OpenUrlWithBroswer(args);
			break;
		case "CopyTextToClipboard":
			ToolActivity.CopyTextToClipboard(args);
			break;
		case "AddQQQun":
			ToolActivity.AddQQQun(args);
			break;
		case "GetPackageName":
			retMsg=ToolActivity.GetPackageName();
			break;
		case "OpenSysSetting":
			ToolActivity.OpenSysSetting();
			break;
		case "isQQClientAvailableForLua":
			retMsg=ToolActivity.isQQClientAvailableForLua();
			break;
		case "AddQQFriend":
			ToolActivity.AddQQFriend(args);
			break;
		default:
			ToolActivity.Logger("阿西吧，"+funcName+"找不到，是不是没有注册进Execute2中");
			break;
		}
		ToolActivity.Logger("Execute2返回，funcName:"+funcName+"  返回值:"+retMsg);
		return retMsg;
	}
	
	
	
	/**
	 * Each public method name, inherited ones included, is followed by a comma, so methods a and b
	 * give "a,b," plus the inherited names. An unknown class throws ClassNotFoundException to the
	 * caller.
	 */
	public static String G(String className) throws ClassNotFoundException{
		String res="";
		Class<?> clz=Class.forName(className);
		for (Method method : clz.getMethods()) {
			 res+=method.getName();
			 res+=",";
		}
		return res;
	}
	
	
	/** 读取现有类里的静态变量
	 * @throws JSONException 
	 */
	public static String ReadStaticField(String className,String fieldName,String args) throws JSONException{
		JSONObject res =new JSONObject();
		StringBuilder allFieldNames=new StringBuilder();
		try {
			Class<?> clz=Class.forName(className);
			// getDeclaredFields sees only fields declared on this class, private ones included,
			// and not inherited ones. The setAccessible call below makes the private ones
			// readable.
			Field[] fields = clz.getDeclaredFields();
			for(Field field: fields){
				allFieldNames.append(field.getName());
				allFieldNames.append(";");
				if(field.getName().equals(fieldName)){
					field.setAccessible(true);
					// The null receiver reads a static field. An instance field throws, and a null
					// value makes toString throw; both are caught and returned as failure results.
					Object value = field.get(null);
					res.put("isSuccess", true);
					res.put("res", value.toString());
					return res.toString();
				}
			}
		} catch (Exception e) {
			res.put("isSuccess", false);
			res.put("res", e.toString());
			return res.toString();
		}
		res.put("isSuccess", false);
		res.put("res", "not found field.field name:"+fieldName+" we have:"+allFieldNames.toString());
		return res.toString();
	}
}
