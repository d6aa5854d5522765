package com.sydenex.youche.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server (the real one cannot be had): a minimal JSON writer used by
 * {@link ApiServer} to build its replies (maps become objects, collections and arrays become
 * arrays, numbers and booleans stay bare, everything else is written as a string), and a minimal
 * reader for the app's asset files (objects become maps, arrays lists, numbers Long or Double).
 */
final class Json {

	private Json() {
	}

	/** An ordered object from key/value pairs: obj("status", 0, "msg", "ok"). */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	static List<Object> arr(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				String key = String.valueOf(e.getKey());
				if (key.startsWith("_")) {
					continue; // server-side bookkeeping, never sent
				}
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, key);
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (v instanceof Object[]) {
			write(sb, Arrays.asList((Object[]) v));
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Parses JSON text; a syntax error throws IllegalArgumentException. */
	static Object parse(String text) {
		int[] pos = { 0 };
		Object v = value(text, pos);
		skip(text, pos);
		if (pos[0] != text.length()) {
			throw new IllegalArgumentException("trailing text at " + pos[0]);
		}
		return v;
	}

	private static void skip(String s, int[] pos) {
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
			pos[0]++;
		}
	}

	private static Object value(String s, int[] pos) {
		skip(s, pos);
		if (pos[0] >= s.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		char c = s.charAt(pos[0]);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			pos[0]++;
			skip(s, pos);
			if (s.charAt(pos[0]) == '}') {
				pos[0]++;
				return m;
			}
			while (true) {
				skip(s, pos);
				String key = string(s, pos);
				skip(s, pos);
				expect(s, pos, ':');
				m.put(key, value(s, pos));
				skip(s, pos);
				if (s.charAt(pos[0]) == ',') {
					pos[0]++;
				} else {
					expect(s, pos, '}');
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			pos[0]++;
			skip(s, pos);
			if (s.charAt(pos[0]) == ']') {
				pos[0]++;
				return l;
			}
			while (true) {
				l.add(value(s, pos));
				skip(s, pos);
				if (s.charAt(pos[0]) == ',') {
					pos[0]++;
				} else {
					expect(s, pos, ']');
					return l;
				}
			}
		}
		if (c == '"') {
			return string(s, pos);
		}
		for (String word : new String[] { "true", "false", "null" }) {
			if (s.startsWith(word, pos[0])) {
				pos[0] += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = pos[0];
		while (pos[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos[0])) >= 0) {
			pos[0]++;
		}
		String num = s.substring(start, pos[0]);
		if (num.isEmpty()) {
			throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
		}
		return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
	}

	private static void expect(String s, int[] pos, char c) {
		if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
			throw new IllegalArgumentException("expected '" + c + "' at " + pos[0]);
		}
		pos[0]++;
	}

	private static String string(String s, int[] pos) {
		expect(s, pos, '"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = s.charAt(pos[0]++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = s.charAt(pos[0]++);
			switch (e) {
			case 'n':
				sb.append('\n');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'r':
				sb.append('\r');
				break;
			case 'b':
				sb.append('\b');
				break;
			case 'f':
				sb.append('\f');
				break;
			case 'u':
				sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
				pos[0] += 4;
				break;
			default:
				sb.append(e);
			}
		}
	}
}
