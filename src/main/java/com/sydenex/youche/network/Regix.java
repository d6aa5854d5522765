package com.sydenex.youche.network;

import com.sydenex.youche.network.databean.Bean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a request bean into its parameters: every public field that is not null (token
 * included, actionName excluded), named as the field is.
 */
public class Regix {

	/**
	 * The action name followed by the parameters as a query, e.g. "/user/phone?phone=138...&token=...".
	 */
	public String geturl(Bean bean) {
		StringBuilder url = new StringBuilder(bean.getActionName());
		String sep = "?";
		for (Map.Entry<String, String> entry : getdates(bean).entrySet()) {
			try {
				url.append(sep).append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sep = "&";
		}
		return url.toString();
	}

	/**
	 * The parameters as a form map.
	 */
	public Map<String, String> getdates(Bean bean) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Field field : bean.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())
					|| field.getName().equals("actionName")) {
				continue;
			}
			try {
				Object value = field.get(bean);
				if (value != null) {
					map.put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
