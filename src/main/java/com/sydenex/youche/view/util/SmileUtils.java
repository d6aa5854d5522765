package com.sydenex.youche.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces bracketed emoticon tokens in text with image spans. Each token constant is paired with
 * one drawable id in the static block below.
 */
public class SmileUtils {
	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[憋嘴]";
	public static final String ee_3 = "[色]";
	public static final String ee_4 = "[发呆]";
	public static final String ee_5 = "[得意]";
	public static final String ee_6 = "[流泪]";
	public static final String ee_7 = "[害羞]";
	public static final String ee_8 = "[闭嘴]";
	public static final String ee_9 = "[睡]";
	public static final String ee_10 = "[大哭]";
	public static final String ee_11 = "[尴尬]";
	public static final String ee_12 = "[发怒]";
	public static final String ee_13 = "[调皮]";
	public static final String ee_14 = "[呲牙]";
	public static final String ee_15 = "[惊讶]";
	public static final String ee_16 = "[难过]";
	public static final String ee_17 = "[酷]";
	public static final String ee_18 = "[冷汗]";
	public static final String ee_19 = "[抓狂]";
	public static final String ee_20 = "[吐]";
	public static final String ee_21 = "[偷笑]";
	public static final String ee_22 = "[愉快]";
	public static final String ee_23 = "[白眼]";
	public static final String ee_24 = "[傲慢]";
	public static final String ee_25 = "[饥饿]";
	public static final String ee_26 = "[困]";
	public static final String ee_27 = "[惊恐]";
	public static final String ee_28 = "[流汗]";
	public static final String ee_29 = "[憨笑]";
	public static final String ee_30 = "[悠闲]";
	public static final String ee_31 = "[奋斗]";
	public static final String ee_32 = "[咒骂]";
	public static final String ee_33 = "[疑问]";
	public static final String ee_34 = "[嘘]";
	public static final String ee_35 = "[晕]";
	public static final String ee_36 = "[疯了]";
	public static final String ee_37 = "[衰]";
	public static final String ee_38 = "[骷髅]";
	public static final String ee_39 = "[敲打]";
	public static final String ee_40 = "[再见]";
	public static final String ee_41 = "[擦汗]";
	public static final String ee_42 = "[抠鼻]";
	public static final String ee_43 = "[鼓掌]";
	public static final String ee_44 = "[糗大了]";
	public static final String ee_45 = "[坏笑]";
	public static final String ee_46 = "[左哼哼]";
	public static final String ee_47 = "[右哼哼]";
	public static final String ee_48 = "[哈欠]";
	public static final String ee_49 = "[鄙视]";
	public static final String ee_50 = "[委屈]";
	public static final String ee_51 = "[快哭了]";
	public static final String ee_52 = "[阴险]";
	public static final String ee_53 = "[亲亲]";
	public static final String ee_54 = "[吓]";
	public static final String ee_55 = "[可怜]";
	public static final String ee_56 = "[菜刀]";
	public static final String ee_57 = "[西瓜]";
	public static final String ee_58 = "[啤酒]";
	public static final String ee_59 = "[篮球]";
	public static final String ee_60 = "[乒乓]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Keys are compiled patterns and values are boxed drawable ids. As a HashMap it has no fixed
	 * iteration order, so tokens are matched in an arbitrary order.
	 */
	private final static Map emoticons = new HashMap();

	static {
		addPattern(emoticons, ee_1, 2130837652);
		addPattern(emoticons, ee_2, 2130837663);
		addPattern(emoticons, ee_3, 2130837674);
		addPattern(emoticons, ee_4, 2130837685);
		addPattern(emoticons, ee_5, 2130837696);
		addPattern(emoticons, ee_6, 2130837707);
		addPattern(emoticons, ee_7, 2130837709);
		addPattern(emoticons, ee_8, 2130837710);
		addPattern(emoticons, ee_9, 2130837711);
		addPattern(emoticons, ee_10, 2130837653);
		addPattern(emoticons, ee_11, 2130837654);
		addPattern(emoticons, ee_12, 2130837655);
		addPattern(emoticons, ee_13, 2130837656);
		addPattern(emoticons, ee_14, 2130837657);
		addPattern(emoticons, ee_15, 2130837658);
		addPattern(emoticons, ee_16, 2130837659);
		addPattern(emoticons, ee_17, 2130837660);
		addPattern(emoticons, ee_18, 2130837661);
		addPattern(emoticons, ee_19, 2130837662);
		addPattern(emoticons, ee_20, 2130837664);
		addPattern(emoticons, ee_21, 2130837665);
		addPattern(emoticons, ee_22, 2130837666);
		addPattern(emoticons, ee_23, 2130837667);
		addPattern(emoticons, ee_24, 2130837668);
		addPattern(emoticons, ee_25, 2130837669);
		addPattern(emoticons, ee_26, 2130837670);
		addPattern(emoticons, ee_27, 2130837671);
		addPattern(emoticons, ee_28, 2130837672);
		addPattern(emoticons, ee_29, 2130837673);
		addPattern(emoticons, ee_30, 2130837675);
		addPattern(emoticons, ee_31, 2130837676);
		addPattern(emoticons, ee_32, 2130837677);
		addPattern(emoticons, ee_33, 2130837678);
		addPattern(emoticons, ee_34, 2130837679);
		addPattern(emoticons, ee_35, 2130837680);
		addPattern(emoticons, ee_36, 2130837681);
		addPattern(emoticons, ee_37, 2130837682);
		addPattern(emoticons, ee_38, 2130837683);
		addPattern(emoticons, ee_39, 2130837684);
		addPattern(emoticons, ee_40, 2130837686);
		addPattern(emoticons, ee_41, 2130837687);
		addPattern(emoticons, ee_42, 2130837688);
		addPattern(emoticons, ee_43, 2130837689);
		addPattern(emoticons, ee_44, 2130837690);
		addPattern(emoticons, ee_45, 2130837691);
		addPattern(emoticons, ee_46, 2130837692);
		addPattern(emoticons, ee_47, 2130837693);
		addPattern(emoticons, ee_48, 2130837694);
		addPattern(emoticons, ee_49, 2130837695);
		addPattern(emoticons, ee_50, 2130837697);
		addPattern(emoticons, ee_51, 2130837698);
		addPattern(emoticons, ee_52, 2130837699);
		addPattern(emoticons, ee_53, 2130837700);
		addPattern(emoticons, ee_54, 2130837701);
		addPattern(emoticons, ee_55, 2130837702);
		addPattern(emoticons, ee_56, 2130837703);
		addPattern(emoticons, ee_57, 2130837704);
		addPattern(emoticons, ee_58, 2130837705);
		addPattern(emoticons, ee_59, 2130837706);
		addPattern(emoticons, ee_60, 2130837708);
	}

	/**
	 * Quoting makes the brackets match literally rather than as a regex character class.
	 */
	private static void addPattern(Map map, String smile, int resource) {
		map.put(Pattern.compile(Pattern.quote(smile)), Integer.valueOf(resource));
	}

	/**
	 * Works on the given Spannable in place. It returns true once any match has had its spans
	 * cleared, even if no drawable was then set.
	 */
	public static boolean addSmiles(Context context, Spannable text) {
		boolean hasChanges = false;
		for (Map.Entry entry : (Set<Map.Entry>) emoticons.entrySet()) {
			Matcher matcher = ((Pattern) entry.getKey()).matcher(text);
			while (matcher.find()) {
				// an existing image span that reaches outside the match blocks replacement
				boolean set = true;
				// Image spans lying wholly inside the match are removed so that re-running over
				// the same text does not stack images. A span that extends past the match leaves
				// the match untouched.
				for (ImageSpan span : text.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (text.getSpanStart(span) >= matcher.start()
							&& text.getSpanEnd(span) <= matcher.end())
						text.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					Object value = entry.getValue();
					int id = (Integer) value;
					// If the resource id is missing this call throws rather than returning null.
					Drawable d = context.getResources().getDrawable(id);

					if (d != null) {
						// Scales the image to two thirds of its intrinsic size. For example, a
						// 60x60 drawable is shown at 40x40; the integer division truncates.
						d.setBounds(0, 0, (d.getIntrinsicWidth() * 2 / 3),
								(d.getIntrinsicHeight() * 2 / 3));
						// The exclusive-exclusive flag stops text typed at either edge from
						// joining the image span.
						text.setSpan(new SmileImageSpan(d,
								ImageSpan.ALIGN_BOTTOM), matcher.start(),
								matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Returns 0 when the name is not found. It returns -1 only if the lookup throws.
	 */
	public static int getResource(Context context, String name) {
		int id = -1;
		try {
			id = context.getResources().getIdentifier(name, "drawable",
					context.getPackageName());
		} catch (Exception e) {
			LogUtil.logInfoWithTag("读取本地图片",
					"取不到图片\n" + CrashHandler.stackTraceToString(e));
		}
		return id;
	}

	/**
	 * True if the key contains any emoticon token anywhere, not only if it equals one. The inner
	 * break leaves only the while loop, so the remaining patterns are still scanned.
	 */
	public static boolean containsKey(String key) {
		boolean b = false;
		for (Map.Entry entry : (Set<Map.Entry>) emoticons.entrySet()) {
			Matcher matcher = ((Pattern) entry.getKey()).matcher(key);
			while (matcher.find()) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Copies the text into a new Spannable before adding images, so the caller's CharSequence is
	 * not modified.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;

	}
}
