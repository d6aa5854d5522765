/*
 * Replaces bracketed emoticon tokens in text with inline images. Sixty token constants are each
 * paired, in the static block, with the drawable of the same number and stored in a map keyed by a
 * compiled literal pattern. addSmiles scans a Spannable for every pattern and attaches an image
 * span over each accepted match. getSmiledText first wraps any CharSequence in a new Spannable,
 * containsKey reports whether any token occurs in a string, and getResource resolves a drawable id
 * by name.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.sydenex.youche.R;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {
	/**
	 * Each token is matched literally, brackets included, and only in exactly this form.
	 */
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

	/**
	 * One shared factory, which getSmiledText uses to build the Spannable that addSmiles edits in
	 * place.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * A raw map from Pattern to an Integer resource id. Pattern does not override equals, so every
	 * addPattern call adds its own entry, even for a repeated token. HashMap iteration order
	 * decides which token addSmiles handles first.
	 */
	private final static Map emoticons = new HashMap();

	static {
		// Filled once when the class loads, so adding a token takes a constant, a matching
		// drawable and a line here.
		addPattern(emoticons, ee_1, R.drawable.ee_1);
		addPattern(emoticons, ee_2, R.drawable.ee_2);
		addPattern(emoticons, ee_3, R.drawable.ee_3);
		addPattern(emoticons, ee_4, R.drawable.ee_4);
		addPattern(emoticons, ee_5, R.drawable.ee_5);
		addPattern(emoticons, ee_6, R.drawable.ee_6);
		addPattern(emoticons, ee_7, R.drawable.ee_7);
		addPattern(emoticons, ee_8, R.drawable.ee_8);
		addPattern(emoticons, ee_9, R.drawable.ee_9);
		addPattern(emoticons, ee_10, R.drawable.ee_10);
		addPattern(emoticons, ee_11, R.drawable.ee_11);
		addPattern(emoticons, ee_12, R.drawable.ee_12);
		addPattern(emoticons, ee_13, R.drawable.ee_13);
		addPattern(emoticons, ee_14, R.drawable.ee_14);
		addPattern(emoticons, ee_15, R.drawable.ee_15);
		addPattern(emoticons, ee_16, R.drawable.ee_16);
		addPattern(emoticons, ee_17, R.drawable.ee_17);
		addPattern(emoticons, ee_18, R.drawable.ee_18);
		addPattern(emoticons, ee_19, R.drawable.ee_19);
		addPattern(emoticons, ee_20, R.drawable.ee_20);
		addPattern(emoticons, ee_21, R.drawable.ee_21);
		addPattern(emoticons, ee_22, R.drawable.ee_22);
		addPattern(emoticons, ee_23, R.drawable.ee_23);
		addPattern(emoticons, ee_24, R.drawable.ee_24);
		addPattern(emoticons, ee_25, R.drawable.ee_25);
		addPattern(emoticons, ee_26, R.drawable.ee_26);
		addPattern(emoticons, ee_27, R.drawable.ee_27);
		addPattern(emoticons, ee_28, R.drawable.ee_28);
		addPattern(emoticons, ee_29, R.drawable.ee_29);
		addPattern(emoticons, ee_30, R.drawable.ee_30);
		addPattern(emoticons, ee_31, R.drawable.ee_31);
		addPattern(emoticons, ee_32, R.drawable.ee_32);
		addPattern(emoticons, ee_33, R.drawable.ee_33);
		addPattern(emoticons, ee_34, R.drawable.ee_34);
		addPattern(emoticons, ee_35, R.drawable.ee_35);
		addPattern(emoticons, ee_36, R.drawable.ee_36);
		addPattern(emoticons, ee_37, R.drawable.ee_37);
		addPattern(emoticons, ee_38, R.drawable.ee_38);
		addPattern(emoticons, ee_39, R.drawable.ee_39);
		addPattern(emoticons, ee_40, R.drawable.ee_40);
		addPattern(emoticons, ee_41, R.drawable.ee_41);
		addPattern(emoticons, ee_42, R.drawable.ee_42);
		addPattern(emoticons, ee_43, R.drawable.ee_43);
		addPattern(emoticons, ee_44, R.drawable.ee_44);
		addPattern(emoticons, ee_45, R.drawable.ee_45);
		addPattern(emoticons, ee_46, R.drawable.ee_46);
		addPattern(emoticons, ee_47, R.drawable.ee_47);
		addPattern(emoticons, ee_48, R.drawable.ee_48);
		addPattern(emoticons, ee_49, R.drawable.ee_49);
		addPattern(emoticons, ee_50, R.drawable.ee_50);
		addPattern(emoticons, ee_51, R.drawable.ee_51);
		addPattern(emoticons, ee_52, R.drawable.ee_52);
		addPattern(emoticons, ee_53, R.drawable.ee_53);
		addPattern(emoticons, ee_54, R.drawable.ee_54);
		addPattern(emoticons, ee_55, R.drawable.ee_55);
		addPattern(emoticons, ee_56, R.drawable.ee_56);
		addPattern(emoticons, ee_57, R.drawable.ee_57);
		addPattern(emoticons, ee_58, R.drawable.ee_58);
		addPattern(emoticons, ee_59, R.drawable.ee_59);
		addPattern(emoticons, ee_60, R.drawable.ee_60);
	}

	/**
	 * Pattern.quote makes the brackets literal. Unquoted, a token such as ee_3 would compile to a
	 * character class matching its single inner character anywhere in the text.
	 */
	private static void addPattern(Map map, String smile, int resource) {
		map.put(Pattern.compile(Pattern.quote(smile)), Integer.valueOf(resource));
	}

	/**
	 * Edits text in place and returns true when at least one match was accepted, even if its
	 * drawable came back null and no span was set. Image spans lying wholly inside a match are
	 * removed first, so running this twice on the same text replaces images rather than stacking
	 * them.
	 */
	public static boolean addSmiles(Context context, Spannable text) {
		boolean hasChanges = false;
		for (Map.Entry entry : (Set<Map.Entry>) emoticons.entrySet()) {
			Matcher matcher = ((Pattern) entry.getKey()).matcher(text);
			while (matcher.find()) {
				// an existing image span that reaches outside the match blocks replacement
				boolean set = true;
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
					int id = (Integer) entry.getValue();
					Drawable d = context.getResources().getDrawable(id);

					if (d != null) {
						// Scales the image to two thirds of its intrinsic size using integer
						// division, so a 48 by 48 drawable is drawn at 32 by 32 and a drawable 50
						// wide is drawn 33 wide.
						d.setBounds(0, 0, (d.getIntrinsicWidth() * 2 / 3),
								(d.getIntrinsicHeight() * 2 / 3));
						// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of
						// the image span.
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
	 * Returns -1 only when the lookup throws. Resources.getIdentifier itself returns 0 for a name
	 * with no such drawable, so both -1 and 0 mean no id was found.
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
	 * True when any token occurs anywhere in key, not only when key equals a token, so text ending
	 * with the ee_9 token counts. The inner while acts as an if, and scanning continues through
	 * the remaining patterns after a hit.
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
	 * Builds a new Spannable from text and returns it whether or not any emoticon was found.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;

	}
}
